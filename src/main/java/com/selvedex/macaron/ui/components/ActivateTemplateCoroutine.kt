/*
 * Implements a suspend function value that asks the project API to activate the template with
 * templateId, then reloads share status with callbacks bound to the same UI state. Any failure,
 * whether an unsuccessful reply or a thrown exception, ends with isProcessing set to false and an
 * error toast. The success path here leaves isProcessing unchanged.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.UpdateProjectTemplateToActiveInstanceReq
import kotlinx.coroutines.CoroutineScope
import app.modal.ToastHelper

/**
 * 激活模板到新实例
 */
class ActivateTemplateCoroutine(
    val templateId: String,
    val projectState: Lazy<Project>,
    val uiState: MutableState<com.selvedex.macaron.ui.components.ProjectCodeState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val req = UpdateProjectTemplateToActiveInstanceReq(templateId = templateId)
            val resp = projectState.value.UpdateProjectTemplateToActiveInstance(req)
            // An unsuccessful reply is rethrown as an Exception carrying resp.message, so it
            // reaches the catch below, which resets the flag again and shows that message, or
            // "Update failed" when the message is null.
            if (!resp.success) {
                // 只有失败了才重置状态
                uiState.value = uiState.value.copy(isProcessing = false)
                throw Exception(resp.message)
            }
            
            // 刷新分享状态
            com.selvedex.macaron.ui.components.PublishToCommunityDialog.loadShareStatus(
                project = projectState.value,
                projectId = templateId,
                onUpdateFork = ProjectIdStateCallback(3, templateId, uiState),
                onUpdateState = StateUpdateCallback(uiState, 5)
            )
        } catch (e: Exception) {
            uiState.value = uiState.value.copy(isProcessing = false)
            ToastHelper.showError(e.message ?: "Update failed")
        }
    }
}
