package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel

/**
 * Content of the animated project generation card: reads the current status and
 * hands it to the status card together with the view model callbacks.
 */
@Composable
fun ProjectGenerationSection(
    color: com.selvedex.macaron.shared.models.ProjectGenerationStatus?,
    showing: Boolean,
    onRetry: (ProjectGenerationStatus) -> Unit,
    onDismiss: () -> Unit,
    viewModel: GroupChatProjectGenerationCardViewModel,
    onPause: (ProjectGenerationStatus) -> Unit,
    onResume: (ProjectGenerationStatus) -> Unit,
) {
    // The first argument is the nullable generation status despite being named color. Close goes
    // to the view model; pause and resume hand the caller's callbacks to the view model, and the
    // trailing Unit makes each lambda return Unit.
    ProjectGenerationCards.StatusCard(
        color,
        showing,
        { viewModel.onCloseClicked() },
        onRetry,
        onDismiss,
        { viewModel.onPauseClicked(onPause); Unit },
        { viewModel.onResumeClicked(onResume); Unit },
    )
}
