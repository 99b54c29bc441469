/*
 * Idle project state; label and action return the nullable projectId and projectInfo unchanged, so
 * either may be null.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 项目空闲状态
 */
data class IdleState(
    val projectId: String?,
    val projectInfo: ProjectInfo?
) : ProjectState() {
    
    override fun getLabel(): String? = projectId
    
    override fun getAction(): ProjectInfo? = projectInfo

    override fun toString(): String = "Idle(projectId=$projectId, projectInfo=$projectInfo)"
}
