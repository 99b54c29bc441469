package com.selvedex.macaron.ui.viewmodels

/**
 * 项目断开连接状态
 */
data class DisconnectedState(
    val projectInfo: ProjectInfo
) : ProjectState() {
    
    /**
     * The label is the project id taken from projectInfo, so it is never null in this state.
     */
    override val label: String
        get() = projectInfo.projectId
    
    override val action: ProjectInfo
        get() = projectInfo

    override fun toString(): String = "Disconnect(projectInfo=$projectInfo)"
}
