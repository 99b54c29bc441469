/*
 * Wraps one load of ProjectInstanceListViewModel in loading-state updates. Each branch resets the
 * state to IDLE in finally, so a failed or cancelled load never leaves LOADING_MORE or REFRESHING
 * showing.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.ui.models.UpdateHistoryLoadingState

// kind 0 loads the next page; any other kind refreshes from the first page
internal suspend fun LoadInstancesContinuation(kind: Int, viewModel: ProjectInstanceListViewModel) {
  when (kind)  {
        0 -> { try {
                viewModel.internalLoadingState.value = UpdateHistoryLoadingState.LOADING_MORE
                // Advancing the page before the call makes loadInstances fetch the next page and
                // append it.
                viewModel.pageNumber++
                viewModel.loadInstances(false)
            } finally {
                viewModel.internalLoadingState.value = UpdateHistoryLoadingState.IDLE
            }
        }
        else -> { try {
                viewModel.internalLoadingState.value = UpdateHistoryLoadingState.REFRESHING
                viewModel.pageNumber = 1
                // Refresh reopens hasMore, which loadInstances then sets again from the size of
                // the first page.
                viewModel.internalHasMore.value = true
                viewModel.loadInstances(true)
            } finally {
                viewModel.internalLoadingState.value = UpdateHistoryLoadingState.IDLE
            }
        }
    }
}
