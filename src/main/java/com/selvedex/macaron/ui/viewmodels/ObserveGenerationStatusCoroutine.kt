/*
 * Two suspending collectors on the card view model's mutableStatus: one passes each status to a
 * MacaronStatusTracker built on this view model, the other to handleGenerationStatusUpdate.
 */
package com.selvedex.macaron.ui.viewmodels

suspend fun GroupChatProjectGenerationCardViewModel.observeGenerationStatus() {
        mutableStatus.collect(MacaronStatusTracker(this))
    }

suspend fun GroupChatProjectGenerationCardViewModel.observeGenerationStatusUpdates() {
        mutableStatus.collect { status ->
            handleGenerationStatusUpdate(status)
        }
    }
