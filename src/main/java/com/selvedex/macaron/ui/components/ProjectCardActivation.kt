package com.selvedex.macaron.ui.components

import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel

// Action 0 of ProjectCardActions (built: 1 retry, 2 continue): the card's activation, another version's
// (isActive, a public startPolling, ViewModelDisposer), out of the build.
class ProjectCardActivation(
    private val viewModel: ProjectGenerationCardViewModel,
    private val action: Int
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        return when (action) {
            0 -> {
                // DisposableEffect
                println("\uD83D\uDCCB [ProjectGenerationCardViewModel] 激活")
                viewModel.isActive = true
                viewModel.startPolling()
                ViewModelDisposer(viewModel, 1)
            }
            else -> Unit
        }
    }
}
