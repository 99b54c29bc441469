/*
 * Project state for a lost connection; label and action both come from the wrapped ProjectInfo, so
 * neither is null.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 项目断开连接状态
 */
data class DisconnectedState(
    val projectInfo: ProjectInfo
) : ProjectState() {
    
    override fun getLabel(): String = projectInfo.projectId
    
    override fun getAction(): ProjectInfo = projectInfo

    override fun toString(): String = "Disconnect(projectInfo=$projectInfo)"
}
