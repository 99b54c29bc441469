/*
 * A coroutine body that acts only when new history messages have arrived. It captures the list's
 * first visible index and offset, then takes the first value of a snapshotFlow built from uiState.
 * It then launches AsyncActionCoroutine with the saved position, the list state, view model and
 * uiState.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.auth.UiStateSelector
import app.core.AsyncActionCoroutine
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ScrollPositionLogger(
    val listState: LazyListState,
    val coroutineScope: CoroutineScope,
    val uiState: State<AgentChatUiState>,
    val viewModel: AgentChatViewModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * 记录当前滚动位置
     * 使用 Compose 的 firstVisibleItemIndex 和 firstVisibleItemScrollOffset
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val state = uiState.value

        // 只有在有新历史消息时才需要记录
        if (state.newHistoryMessagesCount > 0) {
            // Read before the suspension below, so later scrolling cannot change the values handed
            // on.
            val currentIndex = listState.firstVisibleItemIndex
            val currentOffset = listState.firstVisibleItemScrollOffset
            println("🔄 [Android] 记录滚动位置：index=$currentIndex, offset=$currentOffset")
            snapshotFlow(UiStateSelector(uiState, 6)).first()
            // Launched in the stored coroutineScope rather than the scope passed to invoke.
            coroutineScope.launch(
                block = AsyncActionCoroutine(listState, currentIndex, currentOffset, viewModel, uiState, null)
            )
        }
    }
}
