/*
 * ProjectState variant wrapping a ProjectInfo; its label is the projectId and its action returns
 * that same info.
 */
package com.selvedex.macaron.ui.viewmodels

data class ConnectingState(
    val projectInfo: ProjectInfo,
) : ProjectState() {
    override fun getLabel(): String = projectInfo.projectId
    override fun getAction(): ProjectInfo = projectInfo
}
