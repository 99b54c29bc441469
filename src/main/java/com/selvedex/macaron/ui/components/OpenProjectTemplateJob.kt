/*
 * Asks the project service to open a template and mirrors the outcome into a shared
 * ProjectCodeState. On success the state gets the returned passcode with publishing and passcode
 * display turned on, and the project code modal opens with the state's logo. On a failed reply or
 * a thrown error, publishing is turned off, processing ends, and a toast shows the error message
 * or a generic failure string.
 */
package com.selvedex.macaron.ui.components

import app.ActivityHolder
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.OpenProjectTemplateReq
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException

class OpenProjectTemplateJob(
    private val templateId: String,
    private val projectFlow: Lazy<Project>,
    private val viewState: MutableState<ProjectCodeState>
) {

    suspend fun run() {
        try {
            val req = OpenProjectTemplateReq(
                templateId = templateId
            )
            // The Lazy is resolved here, so the Project service is created on the first run if it
            // does not exist yet.
            val repply = projectFlow.value.OpenProjectTemplate(req)
            if (repply.success) {
                viewState.value = viewState.value.copy(isPublishEnabled = true,
                    currentPasscode = repply.data?.passcode ?: "",
                    isPasscodeOpen = true,
                    showUpdateNotice = false, isProcessing = false)

                ActivityHolder.showUseAProjectCode(
                    childProjectId = templateId,
                    passcode = repply.data?.passcode ?: "",
                    projectLogo = viewState.value.logoUrl,
                    projectLogoRgb = viewState.value.logoRgb
                )
            } else {
                viewState.value = viewState.value.copy(isPublishEnabled = false,
                    isProcessing = false)
                // Throwing moves the failed reply into the catch below, which resets the state
                // again and shows the server message as a toast.
                throw Exception(repply.message)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends normally instead of showing a failure
            // toast.
            throw e
        } catch (e: Exception) {
            viewState.value = viewState.value.copy(isPublishEnabled = false,
                isProcessing = false)
            ToastHelper.showToast(e.message ?: StringManager.getString(StringKey.CommonTheOperationFailedPleaseTryAgainLater))
        }
    }
}
