/*
 * Renders at most one status card inside a full-width padded box, choosing the card and its button
 * callback from the subtype of the status. Callbacks that need the status are bound to it here, so
 * the cards receive plain no-argument actions.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.shared.models.ProjectGenerationStatus

/**
 * 项目生成状态内容 —— 按 ProjectGenerationStatus 分发到对应的状态卡片。
 */
@Composable
fun ProjectGenerationStatusContent(
    projectStatus: ProjectGenerationStatus?,
    onClose: () -> Unit,
    onResume: (ProjectGenerationStatus) -> Unit,
    isProjectCreation: Boolean,
    onRequestReferralCode: () -> Unit,
    onRetryProject: (ProjectGenerationStatus) -> Unit
) {

        // The box is laid out even when no card matches. A null or unhandled status still leaves
        // an empty full-width strip as tall as the vertical padding, 20dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            // Binding projectStatus to status lets each branch smart-cast it. The remember keys
            // include status, so a new status rebuilds the bound lambda. For example,
            // PausedCoinNotEnough passes false and a lambda calling onRequestReferralCode instead
            // of onResume. FailedNoRetry passes null as its retry action.
            when (val status = projectStatus) {
                is ProjectGenerationStatus.Generating ->
                    ProjectGenerationCards.GeneratingCard(status.status)
                is ProjectGenerationStatus.PausedCoinEnough ->
                    ProjectGenerationCards.PausedCard(status.status, true, onClose, remember(onResume, status) { { onResume(status) } }, isProjectCreation)
                is ProjectGenerationStatus.PausedCoinNotEnough ->
                    ProjectGenerationCards.PausedCard(status.status, false, onClose, remember(onRequestReferralCode) { { onRequestReferralCode() } }, isProjectCreation)
                is ProjectGenerationStatus.Completed ->
                    ProjectGenerationCards.CompletedCard(status.status)
                is ProjectGenerationStatus.FailedRetry ->
                    ProjectGenerationCards.FailedCard(status.status, true, status.isCreate, onClose, remember(onRetryProject, status) { { onRetryProject(status) } }, isProjectCreation)
                is ProjectGenerationStatus.FailedNoRetry ->
                    ProjectGenerationCards.FailedCard(status.status, false, status.isCreate, onClose, null, isProjectCreation)
                else -> {}
            }
        }
}
