/*
 * Project state for a failed modification; its label is the project id, its action the wrapped
 * ProjectInfo.
 */
package com.selvedex.macaron.ui.viewmodels

data class ModifyFailedState(
    val projectInfo: ProjectInfo,
) : ProjectState() {
    override fun getLabel(): String = projectInfo.projectId

    override fun getAction(): ProjectInfo = projectInfo

    override fun toString(): String = "ModifyFailed(projectInfo=$projectInfo)"
}
