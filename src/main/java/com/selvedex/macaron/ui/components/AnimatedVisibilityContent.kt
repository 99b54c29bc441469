/*
 * Renders a StatusCard inside an AnimatedVisibilityScope from callbacks, a view model and two
 * mutable states captured at construction; reading the states' values during composition makes
 * status or visibility changes recompose the card.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel

class AnimatedVisibilityContent(
    val onDismiss: (Any?) -> Unit,
    val onCloseClick: () -> Unit,
    val statusState: MutableState<ProjectGenerationStatus>,
    val visibleState: MutableState<Boolean>,
    val viewModel: ProjectGenerationCardViewModel,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Each action wraps the same view model and differs only by its numeric argument.
        StatusCard(
            statusState.value,
            visibleState.value,
            ComponentClickAction(
                10,
                viewModel
            ),
            onDismiss,
            onCloseClick,
            ProjectCardActions(viewModel, 1),
            ProjectCardActions(viewModel, 2),
        )
    }
}
