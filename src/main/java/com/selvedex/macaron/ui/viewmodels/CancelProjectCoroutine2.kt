/*
 * Cancels a generation project through the API while refreshingState is true. On success the
 * status is reset to Idle and the error is cleared. Any failure stores its message in errorState,
 * and the finally block always clears refreshingState.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus

suspend fun ProjectGenerationCardViewModel.cancelProject(projectId: String) {
        refreshingState.value = true
        try {
            val request = com.selvedex.macaron.shared.network.models.CancelProjectReq(
                projectId = projectId
            )
            val response = projectApi.CancelProject(request)
            // An unsuccessful response becomes an exception with message "code:message", or "code
            // request error" when the message is empty, so the catch below records it.
            if (!response.success) {
                throw Exception(
                    if (response.message.isNotEmpty()) {
                        "${response.code}:${response.message}"
                    } else {
                        "${response.code} request error"
                    }
                )
            }
            println("✅ [ProjectGenerationCardViewModel] 項目取消成功")
            statusState.value = ProjectGenerationStatus.Idle
            errorState.value = null
        } catch (e: Exception) {
            val errorMsg = "❌ [ProjectGenerationCardViewModel] 取消項目失敗: ${e.message}"
            println(errorMsg)
            errorState.value = e.message
        } finally {
            refreshingState.value = false
        }
    }
