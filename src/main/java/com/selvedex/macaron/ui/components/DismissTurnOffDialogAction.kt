/*
 * Closes the turn-off confirmation dialog and sets publishing back to enabled in the shared
 * publish state. Both sectionState branches write the same two values, so the section number does
 * not change the outcome.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState

class DismissTurnOffDialogAction(
    private val sectionState: Int,
    private val showTurnOffDialogState: MutableState<Boolean>,
    private val publishDataState: MutableState<PublishData>
) : () -> Unit {

    override fun invoke() {
        when (sectionState) {
            0 -> {
                showTurnOffDialogState.value = false
                publishDataState.value = publishDataState.value.copy(isPublishEnabled = true)
            }
            else -> {
                showTurnOffDialogState.value = false
                publishDataState.value = publishDataState.value.copy(isPublishEnabled = true)
            }
        }
    }
}
