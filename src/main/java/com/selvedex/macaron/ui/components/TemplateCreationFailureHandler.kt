/*
 * When the observed creation state is FAILED, shows its error message (or a fixed fallback) as a
 * toast, waits one second, then asks the shared creation manager to reset that template to its
 * initial state. Any other status, or a null state, does nothing.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import app.modal.ToastHelper
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationState
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import kotlinx.coroutines.delay

/**
 * 模板创建失败处理
 */
object TemplateCreationFailureHandler {
    suspend fun handle(
        templateInfo: ProjectTemplateInfo,
        creationState: MutableState<ProjectTemplateCreationState?>
    ) {
        if (creationState.value?.status == ProjectTemplateCreationStatus.FAILED) {
            val errorMessage = creationState.value?.errorMessage ?: "創建失敗"
            ToastHelper.showToast(errorMessage)
            // Suspends here, so if the caller's coroutine is cancelled during the wait, the reset
            // does not run.
            delay(1000)
            ProjectTemplateCreationManager.shared.resetToInitialState(templateInfo.projectTempId)
        }
    }
}
