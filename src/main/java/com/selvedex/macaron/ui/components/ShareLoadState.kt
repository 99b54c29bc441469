package com.selvedex.macaron.ui.components

/** Load state of ProjectSharePanel: the project's share state not loaded yet, loaded, or failed with [message]. */
sealed class ShareLoadState

object ShareLoadStateInitial : ShareLoadState()

object ShareLoadStateReady : ShareLoadState()

data class ShareLoadStateError(val message: String) : ShareLoadState()
