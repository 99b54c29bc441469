/*
 * Creates the refs shared across emissions and collects a snapshot flow built from the two states
 * with PageChangeCollector, which scrolls the list to its last message.
 */
package app.ui.compose

import app.navigation.ClickAction
import app.projectlist.LazyListState
import app.runtime.ComposeUtils
import app.runtime.MutableState
import app.runtime.ReadableState
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import kotlin.jvm.internal.Ref

private suspend fun PageCollectorTask(
    stateFlow: MutableState<Int>,
    query: ReadableState<Int>,
    loader: LazyListState,
    pageState: MutableState<AgentChatUiState>,
) {
    // lastIndex starts at 0, so the first emission only records the index and never scrolls.
    val lastIndex: Ref.IntRef = Ref.IntRef()
    val active: Ref.BooleanRef = Ref.BooleanRef()
    // Starting true lets a later index change scroll once the stored index is above zero.
    active.element = true
    // Observes the two states as a flow of (index, scrolling) pairs
    ComposeUtils
        .snapshotFlow(
            ClickAction(9, stateFlow, query),
        ).collect(
            PageChangeCollector(
                lastIndex = lastIndex,
                active = active,
                loader = loader,
                state = pageState,
            ),
        )
}
