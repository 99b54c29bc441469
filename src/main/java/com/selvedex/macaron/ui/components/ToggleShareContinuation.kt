/*
 * Asks the project API to open or close sharing for one project and, on success, writes the result
 * into the caller's sharing, URL and password states. An unsuccessful response, missing data or
 * any thrown exception shows an alert and sets isSharing to the opposite of the requested state.
 * In every case the loading flag ends up false.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.CloseShareProjectReq
import com.selvedex.macaron.shared.network.models.ShareProjectReq
import androidx.compose.runtime.MutableState
import app.modal.ModalManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * 切换分享状态
 */
suspend fun ToggleShareContinuation(
    isShared: Boolean,
    projectId: String,
    projectState: Lazy<Project>,
    isSharing: MutableState<Boolean>,
    shareUrl: MutableState<String>,
    sharePassword: MutableState<String>,
    loadingState: MutableState<Boolean>,
) {
    try {
        // isShared is the requested state: true opens sharing and false closes it.
        if (isShared) {
            // 开启分享
            val request = ShareProjectReq(projectId)
            // projectState is Lazy, so the Project is created the first time this value is read.
            val response = projectState.value.ShareProject(request)
            if (response.success) {
                // A successful response without data is still treated as a failure and goes to the
                // alert branch.
                val data = response.data ?: throw Exception("No share data returned")
                isSharing.value = true
                shareUrl.value = data.shareUrl
                sharePassword.value = data.password
            } else {
                throw Exception(response.message)
            }
        } else {
            // 关闭分享
            val request = CloseShareProjectReq(projectId)
            val response = projectState.value.CloseShareProject(request)
            if (response.success) {
                isSharing.value = false
                shareUrl.value = ""
                sharePassword.value = ""
            } else {
                throw Exception(response.message)
            }
        }
    } catch (error: CancellationException) {
        // CancellationException is a subclass of Exception, so it must be caught first and
        // rethrown to let coroutine cancellation through without an alert.
        throw error
    } catch (error: Exception) {
        ModalManager.showAlmondTopUp(
            error.message ?: StringManager.getString(StringKey.CommonTheOperationFailedPleaseTryAgainLater)
        )
        // For example, if opening fails (isShared true), isSharing becomes false. The URL and
        // password stay as they were.
        isSharing.value = !isShared
    } finally {
        // Also runs on cancellation, so the loading indicator never stays on.
        loadingState.value = false
    }
}
