/*
 * Asks the API to retry an active project. On success the status is reset to Idle and the project
 * status is refreshed. An unsuccessful response is thrown as an exception, so it takes the same
 * logging path as any other failure and its message ends up in mutableErrorMessage.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus

suspend fun GroupChatProjectGenerationCardViewModel.retryActiveProject(projectId: String) {
    try {
        val request = com.selvedex.macaron.shared.network.models.RetryActiveProjectReq(projectId = projectId)
        projectApi.RetryActiveProject(request).let { response ->
            if (!response.success) {
                throw Exception(if (response.message.isNotEmpty()) "${response.code}:${response.message}" else "${response.code} request error")
            }
        }
        println("✅ [GroupChatProjectGenerationCardViewModel] 重試項目成功")
        mutableStatus.value = ProjectGenerationStatus.Idle
        // This call is inside the try, so an Exception it throws is also reported as a retry
        // failure.
        refreshProjectStatus()
    } catch (e: Exception) {
        val errorMsg = com.selvedex.macaron.ui.components.ComponentHelpers.concatStrings("❌ [GroupChatProjectGenerationCardViewModel] 重試項目失敗: ", e.message)
        println(errorMsg)
        mutableErrorMessage.value = e.message
    }
}
