/*
 * Scrolls a lazy grid so the item whose id equals label comes into view, waiting longer first when
 * animated. It returns early when there is no label, no items, no match or nothing laid out.
 * Otherwise it scrolls to an item above the viewport, scrolls down an estimated distance, or
 * nudges a partly visible item fully inside.
 */
package app.chat.intent

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ScrollToKeyCoroutine(
    private val label: String?,
    private val items: List<ChatResourceItem>,
    private val animated: Boolean,
    private val scrollState: LazyGridState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val target: Int
        if (label == null) {
            return
        }
        target = if (items.isEmpty()) {
            return
        } else {
            items.indexOfFirst { it.id == label }
        }
        if (target < 0) {
            return
        }
        // The wait gives the grid time to lay out before layoutInfo is read: 400 ms when animated,
        // 100 ms otherwise.
        val nextDelay = if (animated) 400L else 100L
        delay(nextDelay)
        val scrollState = scrollState
        val layoutInfo = scrollState.layoutInfo
        val visibleItems = layoutInfo.visibleItemsInfo
        val viewportEnd = layoutInfo.viewportEndOffset
        if (visibleItems.isEmpty()) {
            return
        }
        val visibleItem = visibleItems.firstOrNull { it.index == target }
        if (visibleItem == null) {
            val firstIndex = visibleItems.firstOrNull()?.index ?: 0
            val lastIndex = visibleItems.lastOrNull()?.index ?: 0
            // A target above the visible range uses animateScrollToItem, which needs no size
            // estimate.
            if (target < firstIndex) {
                scrollState.animateScrollToItem(target)
            } else if (target > lastIndex) {
                val lastItem = visibleItems.lastOrNull() ?: return
                val itemHeight = lastItem.size.height
                // Distance to the target's row, counting four items per row
                val distance = (target / 4 - lastIndex / 4) * (itemHeight + 1) -
                    (viewportEnd - (lastItem.offset.y + itemHeight))
                // Example: target 20, last visible index 11, item height 100, viewport end 1000
                // and last item top 850 give (5 - 2) * 101 - (1000 - 950) = 253 px of scroll; a
                // zero or negative result skips scrolling.
                if (distance > 0) {
                    scrollState.animateScrollBy(distance.toFloat())
                }
            }
        } else {
            val itemTop = visibleItem.offset.y
            val itemBottom = itemTop + visibleItem.size.height
            val viewportStart = layoutInfo.viewportStartOffset
            // A partly visible item is shifted by exactly its overhang, down past the bottom edge
            // or up past the top.
            if (itemBottom > viewportEnd) {
                scrollState.animateScrollBy((itemBottom - viewportEnd).toFloat())
            } else if (itemTop < viewportStart) {
                scrollState.animateScrollBy(-(viewportStart - itemTop).toFloat())
            }
        }
    }
}
