/*
 * Adds update-history rows to a lazy list. After them comes either a loading row or an empty
 * trigger item that asks for the next page, and then always a bottom spacer.
 */
package app.auth

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.LaunchedEffect
import app.model.VersionItem as UpdateHistory
import app.state.ItemContentLambda
import app.state.VersionHistoryUi
import com.selvedex.macaron.ui.models.UpdateHistoryLoadingState

fun LazyListScope.updateHistoryItems(
    dataList: List<UpdateHistory>,
    hasMore: Boolean,
    loadingState: UpdateHistoryLoadingState,
    onRevertClick: (UpdateHistory) -> Unit,
    onLoadMore: () -> Unit
) {
    items(dataList, key = { it.id }) { item ->
        VersionHistoryUi.VersionHistoryItem(item, item == dataList.first(), item == dataList.last(), { onRevertClick(item) })
    }
    // The loading row takes priority over the trigger, so no second page request is made while one
    // is already loading.
    if (hasMore && loadingState == UpdateHistoryLoadingState.LOADING_MORE) {
        item { ItemContentLambda.Loading(this) }
    } else if (hasMore && dataList.isNotEmpty()) {
        // Showing this item requests the next page
        item {
            LaunchedEffect(Unit) { onLoadMore() }
        }
    }
    item { ItemContentLambda.BottomSpacer(this) }
}
