/*
 * Exposes one OverlayViewModel operation as a no-argument lambda, chosen by kind. Kinds 0 and 1
 * read the current overlay state and loading flag, and kind 2 calls retry. Kind 3 closes the
 * cancel dialog and then starts cancellation. Kinds 4 and above only close the dialog.
 */
package com.selvedex.macaron.ui.components

import android.util.Log
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class OverlayActionLambda(
    private val overlayViewModel: OverlayViewModel,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> overlayViewModel.overlayState
        1 -> overlayViewModel.isLoadingFlow.value
        2 -> overlayViewModel.retry()
        3 -> {
            overlayViewModel.setOverlayUiState(
                overlayViewModel.overlayState.copy(showCancelDialog = false)
            )
            // Cancellation runs in viewModelScope only when a project id exists; otherwise an
            // error is logged. The explicit Unit after this makes the branch return Unit, not the
            // launched Job or the log call's Int result.
            overlayViewModel.currentProjectId?.let { id ->
                overlayViewModel.viewModelScope.launch { cancelProject(id, overlayViewModel) }
            } ?: Log.e("OverlayViewModel", "❌ 無法獲取項目ID")
            Unit
        }
        else -> overlayViewModel.setOverlayUiState(
            overlayViewModel.overlayState.copy(showCancelDialog = false)
        )
    }
}
