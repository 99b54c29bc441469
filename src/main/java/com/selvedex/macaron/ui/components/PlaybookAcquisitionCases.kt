/*
 * Runs one of three jobs picked by caseId, reading its two captured values as the types that job
 * needs and taking its argument as that job's input. Cases 0 and 4 add one lazy-list item per
 * element of a captured list to the given LazyListScope. Case 3 folds a share-status reply into a
 * ProjectCodeState and then logs an event.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.beginner.IndexedFunctionLambda
import app.categorydetail.PlaybookCategoryClick
import app.chat.intent.ListItemMapper
import app.ui.compose.ListItemContent
import app.ui.compose.ReferenceItemHandler
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetProjectShareStatusReply

// Cases 0, 3 and 4 of PlaybookAcquisitionManager (built): another version's list items (ListItemContent,
// ReferenceItemHandler) and project code state (ProjectCodeState), out of the build.
class PlaybookAcquisitionCases(
    val caseId: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Unit {
    /**
     * The type of input depends on caseId. A caseId other than 0, 3 or 4 does nothing, and a value
     * of the wrong type throws ClassCastException at its cast.
     */
    override fun invoke(input: Any?): Unit {
        when (caseId) {
            0 -> {
                // The element type is not checked at run time, so a list holding other types only
                // fails later, where an element is read as a String.
                val categories = first as List<String>
                val onCategorySelected = second as PlaybookCategoryClick
                var scope = input as LazyListScope
                var count = categories.size
                val contentType = IndexedFunctionLambda(categories, 3)
                var itemContent = composableLambdaInstance(-1091073711, true, ListItemContent(categories, onCategorySelected, 2))
                // The key is null, so items are keyed by their position: three categories give
                // items 0, 1 and 2.
                scope.items(count, null, contentType, itemContent)
                return
            }

            3 -> {
                val shareTrackSource = first as String
                val uiState = second as MutableState<ProjectCodeState>
                val it = input as GetProjectShareStatusReply
                val templateData = it.templateData
                // Both isPublishEnabled and isPasscodeOpen follow isOpen, and the notice shows
                // only for an open code that is not current: isOpen true and isCurrent false gives
                // showUpdateNotice true.
                if (templateData != null) {
                    uiState.value = uiState.value.copy(
                        isPublishEnabled = templateData.isOpen,
                        currentPasscode = templateData.passcode,
                        isPasscodeOpen = templateData.isOpen,
                        showUpdateNotice = templateData.isOpen && !templateData.isCurrent,
                        isProcessing = false
                    )
                } else {
                    // Without templateData, only the processing flag is cleared and the rest of
                    // the state is kept.
                    uiState.value = uiState.value.copy(
                        isProcessing = false
                    )
                }
                // The event is tracked in both branches, after the state has been written.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectCodeUpdate(shareTrackSource))
            }
            4 -> {
                // Read as List<*>, so elements of any type are accepted.
                val items = first as List<*>
                val onResourceSelected = second as ReferenceItemHandler
                var scope = input as LazyListScope
                var count = items.size
                val contentType = ListItemMapper(11, items, ProjectListViewModel.SECOND)
                var itemContent = composableLambdaInstance(-632812321, true, ListItemContent(items, onResourceSelected, 3))
                scope.items(count, null, contentType, itemContent)
            }
        }
    }
}
