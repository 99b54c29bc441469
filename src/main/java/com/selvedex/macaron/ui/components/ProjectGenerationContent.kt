/*
 * Picks one card or row to draw for a project generation status inside a full-width padded Box.
 * Generating and Completed show read-only rows, the paused states show a WaitingCard and the
 * failure states a FailureCard, with a boolean telling the card whether an action is offered.
 * Callbacks that need the project id are wrapped in remembered zero-argument lambdas that supply
 * st.status.projectId, and any other status draws nothing.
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

class ProjectGenerationContent(
    val status: ProjectGenerationStatus,
    val closeAction: () -> Unit,
    val settingAction: (String) -> Unit,
    val visible: Boolean,
    val coinNotEnoughAction: () -> Unit,
    val retryAction: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 12.dp, vertical = 10.dp)
        ) {
            when (val st = status) {
                is ProjectGenerationStatus.Generating -> {
                    ReadyByTimeRow(st.status)
                }

                is ProjectGenerationStatus.PausedCoinEnough -> {
                    // Keyed on the callback and status, so the lambda keeps its identity across
                    // recompositions and is rebuilt when either changes, for example when a new
                    // projectId arrives.
                    val nextAction = remember(settingAction, st) { { -> settingAction(st.status.projectId) } }
                    WaitingCard(st.status, true, closeAction, nextAction, visible)
                }

                is ProjectGenerationStatus.FailedRetry -> {
                    val nextAction = remember(retryAction, st) { { -> retryAction(st.status.projectId) } }
                    FailureCard(st.status, true, st.isCreate, closeAction, nextAction, visible)
                }

                is ProjectGenerationStatus.PausedCoinNotEnough -> {
                    // No status data is captured here, so the callback alone is the key.
                    val nextAction = remember(coinNotEnoughAction) { { -> coinNotEnoughAction() } }
                    WaitingCard(st.status, false, closeAction, nextAction, visible)
                }

                is ProjectGenerationStatus.Completed -> {
                    ProjectTitleRow(st.status)
                }

                is ProjectGenerationStatus.FailedNoRetry -> {
                    // Retry is not offered here, so the action is null.
                    FailureCard(st.status, false, st.isCreate, closeAction, null, visible)
                }

                else -> {}
            }
        }
    }

}
