/*
 * A suspend block whose collection is chosen by the constructor used. Kind 0 collects the flow
 * from W.d_2.I(ProjectCollector(state, 2)) into ScrollCollector(1, viewModel, config). Kind 1
 * collects viewModel.panelState.events into ScrollCollector(2, state, config). Either call
 * suspends until its flow completes or the coroutine is cancelled.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.core.ScrollCollector
import com.selvedex.macaron.ui.viewmodels.GroupChatUiState
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import kotlinx.coroutines.CoroutineScope

class ViewModelCollectorCoroutine private constructor(
    val kind: Int,
    val viewModel: GroupChatViewModel,
    val state: LazyListState,
    val config: MutableState<GroupChatUiState>
) : suspend (CoroutineScope) -> Unit {

    /**
     * The two public constructors differ only in argument order, so swapping state and viewModel
     * at a call site switches the kind.
     */
    constructor(
        state: LazyListState,
        viewModel: GroupChatViewModel,
        config: MutableState<GroupChatUiState>
    ) : this(0, viewModel, state, config)

    constructor(
        viewModel: GroupChatViewModel,
        state: LazyListState,
        config: MutableState<GroupChatUiState>
    ) : this(1, viewModel, state, config)

    @Override
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Observe the list state and hand each value to the view model
                W.d_2.I(ProjectCollector(state, 2)).collect(ScrollCollector(1, viewModel, config))
            }
            else -> {
                viewModel.panelState.events.collect(ScrollCollector(2, state, config))
            }
        }
    }
}
