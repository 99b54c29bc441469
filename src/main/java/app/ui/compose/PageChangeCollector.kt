/*
 * Keeps the chat list at its newest message when the observed index changes, using the two shared
 * refs to carry the previous index and flag from one emission to the next.
 */
package app.ui.compose

import app.projectlist.LazyListState
import app.runtime.MutableState
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class PageChangeCollector(
    private val lastIndex: Ref.IntRef,
    private val active: Ref.BooleanRef,
    private val loader: LazyListState,
    private val state: MutableState<AgentChatUiState>,
) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        val index: Int = value.component1()
        val scrolling: Boolean = value.component2()
        // Decide whether to scroll to the latest message
        val turnedActive: Boolean =
            lastIndex.element <= 0 || !active.element
        // Example: previous index 3 with previous flag true and new index 4 scrolls, while a
        // previous index of 0 or a false flag skips it.
        if (index != lastIndex.element && !turnedActive &&
            state.value.messages.isNotEmpty()
        ) {
            // Waits briefly, so the message count used for the target is the one read after the
            // pause.
            delay(50)
            loader.scrollToItem(
                state.value.messages.size - 1,
                0,
            )
        }
        // Stored after the check, so the next emission is compared with this one.
        lastIndex.element = index
        active.element = scrolling
    }
}
