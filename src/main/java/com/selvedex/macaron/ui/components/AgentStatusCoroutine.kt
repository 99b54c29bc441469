/*
 * Keeps a cached agent status in step with an observed one and turns each change into a ViewState
 * for the status indicator, and separately closes a project template through the project API.
 * runAgentStatusCoroutine only acts when the observed status differs from the cached copy, so
 * calling it again with an unchanged status does nothing. closeProjectTemplate writes the outcome
 * into PublishData: on success it resets the publish fields, and on failure it re-enables
 * publishing and shows a toast.
 */
package com.selvedex.macaron.ui.components

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.CloseProjectTemplateReq
import kotlinx.coroutines.delay
import app.modal.ToastHelper

internal suspend fun runAgentStatusCoroutine(
    currentStatus: State<AgentStatus>,
    status: MutableState<AgentStatus>,
    viewState: MutableState<ViewState>
) {
    if (currentStatus.value != status.value) {
        // The cached copy is updated before the suspending delay below, so a call that runs during
        // that pause sees no change and does not start a second transition.
        status.value = currentStatus.value
        Log.d(
            "AgentStatusIndicator",
            "\uD83E\uDD16 Agent status changed to: ${currentStatus.value}"
        )
        when (currentStatus.value) {
            AgentStatus.GENERATING -> viewState.value = ViewState.THINKING
            AgentStatus.SEARCHING -> viewState.value = ViewState.SEARCHING
            // Coming from HIDDEN, the state goes to APPEAR, and AppearAnimationListener later
            // moves it to IDLE once the appear animation ends.
            AgentStatus.IDLE -> {
                // Add delay before appear animation when coming from hidden state
                if (viewState.value == ViewState.HIDDEN) {
                    Log.d("AgentStatusIndicator", "⏰ Delaying appear animation by 1 second")
                    delay(500L)
                    viewState.value = ViewState.APPEAR
                } else {
                    viewState.value = ViewState.IDLE
                }
            }
            AgentStatus.UNINITIALIZED -> viewState.value = ViewState.HIDDEN
            else -> {}
        }
    }
}

internal suspend fun closeProjectTemplate(
    inputValue: String,
    projectApi: Lazy<Project>,
    state: MutableState<PublishData>
) {
    try {
        val resp = projectApi.value.CloseProjectTemplate(
            CloseProjectTemplateReq(inputValue)
        )
        if (resp.success) {
            state.value = state.value.copy(
                isPublishEnabled = false,
                currentPasscode = "",
                isPasscodeOpen = false,
                showUpdateNotice = false,
                isProcessing = false
            )
            return
        }
        // A response without success restores the buttons and then throws its message, so the
        // catch block below shows it as a toast.
        state.value = state.value.copy(
            isProcessing = false,
            isPublishEnabled = true
        )
        throw Exception(resp.message)
    } catch (e: Exception) {
        state.value = state.value.copy(
            isProcessing = false,
            isPublishEnabled = true
        )
        // Falls back to a fixed string when the exception carries no message.
        ToastHelper.show(e.message ?: "\u64cd\u4f5c\u5931\u8d25")
    }
}
