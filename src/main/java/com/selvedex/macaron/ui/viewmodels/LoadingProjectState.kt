/*
 * Project state while loading; label comes from its own projectId field, not from projectInfo, and
 * action returns projectInfo.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 项目加载中状态
 */
data class LoadingProjectState(
    val projectId: String,
    val projectInfo: ProjectInfo
) : ProjectState() {
    
    override fun getLabel(): String = projectId
    
    override fun getAction(): ProjectInfo = projectInfo

    override fun toString(): String = "LoadingProject(projectId=$projectId, projectInfo=$projectInfo)"
}
