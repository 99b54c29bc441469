/*
 * Loaded project state; label is the wrapped ProjectInfo's projectId and action is that
 * ProjectInfo, both non-null.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 项目加载完成状态
 */
data class LoadedState(
    val projectInfo: ProjectInfo
) : ProjectState() {
    
    override fun getLabel(): String = projectInfo.projectId
    
    override fun getAction(): ProjectInfo = projectInfo

    override fun toString(): String = "Loaded(projectInfo=$projectInfo)"
}
