/*
 * Project error state; getLabel and getAction do not use message and return the nullable projectId
 * and projectInfo as given.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 项目错误状态
 */
data class ErrorState2(
    val message: String,
    val projectId: String?,
    val projectInfo: ProjectInfo?
) : ProjectState() {
    
    override fun getLabel(): String? = projectId
    
    override fun getAction(): ProjectInfo? = projectInfo

    override fun toString(): String =
        "Error(message=$message, projectId=$projectId, projectInfo=$projectInfo)"
}
