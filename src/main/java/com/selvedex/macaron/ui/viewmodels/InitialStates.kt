package com.selvedex.macaron.ui.viewmodels

/**
 * Pairs an optional project state with a loading mode as one value.
 */
internal data class InitialStates(
    val projectLoadingState: ProjectState?,
    val loadingMode: LoadingMode
)
