package com.selvedex.macaron.ui.viewmodels

/**
 * 项目空闲状态
 */
data class IdleState(
    val projectId: String?,
    val projectInfo: ProjectInfo?
) : ProjectState() {
    
    /**
     * Both label and action may be null, since an idle state need not name a project.
     */
    override val label: String?
        get() = projectId
    
    override val action: ProjectInfo?
        get() = projectInfo

    override fun toString(): String = "Idle(projectId=$projectId, projectInfo=$projectInfo)"
}
