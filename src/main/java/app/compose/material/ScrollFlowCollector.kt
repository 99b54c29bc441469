/*
 * Collects values for one of three jobs chosen by mode, reading the four generic fields
 * differently per mode. In mode 0 it takes focus Booleans and starts or ends a text input session.
 * Mode 1 turns list layout information into a ScrollPosition, writes it into the view model's
 * state and clears unread messages at the bottom. It also launches a SuspendTask when the last
 * visible item is near the list end. Any other mode (the second constructor sets 2) checks charset
 * and type, then forwards null downstream.
 */
package app.compose.material

import com.selvedex.macaron.ui.viewmodels.MessageListState
import com.selvedex.macaron.ui.viewmodels.MessageListViewModel
import com.selvedex.macaron.ui.viewmodels.ScrollPosition
import conversion.ConversionContext
import errors.Failures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import lists.ListItemInfo
import lists.ListState
import lists.MeasuredListItem
import model.MessageItem
import runtime.MutableSnapshotState
import tasks.SuspendTask
import typeinfo.TypeDescriptor
import ui.density.Density
import java.nio.charset.Charset

class ScrollFlowCollector : FlowCollector<Any?> {
    /**
     * 0：文本框焦点变化；1：列表滚动位置变化；2：按字符集转换后向下游发出。
     */
    @JvmField
    val mode: Int

    /**
     * Inside emit, mode 0 casts state, environment, owner and options to TextFieldState, B_2, g0_2
     * and n. Mode 1 casts them to ListState, Density, MessageListViewModel and a
     * MutableSnapshotState holding a MessageListState. The other mode casts the first three to the
     * downstream collector, Charset and TypeDescriptor.
     */
    @JvmField
    val state: Any?

    @JvmField
    val environment: Any?

    @JvmField
    val owner: Any?

    @JvmField
    val options: Any?

    constructor(mode: Int, state: Any?, environment: Any?, owner: Any?, options: Any?) {
        this.mode = mode
        this.state = state
        this.environment = environment
        this.owner = owner
        this.options = options
    }

    constructor(
        downstream: FlowCollector<Any?>,
        implicitArgument: ConversionContext,
        charset: Charset,
        materializedRoots: TypeDescriptor,
        options: Any?
    ) {
        // Fixes mode to 2 and stores downstream, charset and descriptor in state, environment and
        // owner.
        mode = 2
        state = downstream
        environment = charset
        owner = materializedRoots
        this.options = options
    }

    /**
     * 处理收集到的值。
     *
     * @param value 收集到的值。
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val focused = value as Boolean
                val manager = owner as androidx.compose.foundation.text.selection.g0_2
                val textState = state as TextFieldState
                // A session starts only when the new value is true and the state also reports
                // focus; a false value, or true while hasFocus() is false, ends the session.
                if (focused && textState.hasFocus()) {
                    TextFieldSupport.startInputSession(
                        environment as androidx.compose.ui.text.input.B_2,
                        textState,
                        manager.j(),
                        options as androidx.compose.ui.text.input.n,
                        manager.b
                    )
                } else {
                    TextFieldSupport.endInputSession(textState)
                }
            }
            1 -> {
                val viewModel = owner as MessageListViewModel
                val uiState = options as MutableSnapshotState<*>
                var size = (uiState.value as MessageListState).items.size
                // An empty message list leaves the state untouched and skips the unread,
                // onScrolled and load-more steps.
                if (size != 0) {
                    val layoutInfo = (state as ListState).layoutInfo()
                    val position: ScrollPosition
                    if ((uiState.value as MessageListState).pinnedToBottom) {
                        position = ScrollPosition.AT_BOTTOM
                    } else {
                        val density = environment as Density
                        val visibleItems = layoutInfo.visibleItems
                        if (visibleItems.isEmpty()) {
                            position = ScrollPosition.BEYOND_FIRST_SCREEN
                        } else {
                            val firstVisible = visibleItems.firstOrNull() as ListItemInfo?
                            if (firstVisible == null) {
                                position = ScrollPosition.BEYOND_FIRST_SCREEN
                            } else {
                                val item = firstVisible as MeasuredListItem
                                val index = item.index
                                // 首项完整可见且贴近视口末端时视为已在底部
                                if (index <= 0 &&
                                    Math.abs(layoutInfo.viewportEnd - (item.offset + item.size)) <= density.dpToPx(16)
                                ) {
                                    position = ScrollPosition.AT_BOTTOM
                                } else if ((if (index < 0) 0 else index) <= 5) {
                                    position = ScrollPosition.WITHIN_FIRST_SCREEN
                                } else {
                                    position = ScrollPosition.BEYOND_FIRST_SCREEN
                                }
                            }
                        }
                    }
                    val stateFlow = viewModel.stateFlow
                    val current = stateFlow.value as MessageListState
                    // Writes a copy of the current state carrying the new position back into
                    // stateFlow.
                    stateFlow.value = MessageListState.copy(
                        current, null, false, false, null, position,
                        false, false, false, 0, null, false, null, false, null, 32751
                    )
                    // Unread messages are cleared only when the new position is AT_BOTTOM and the
                    // state read before the update counted at least one.
                    if (position == ScrollPosition.AT_BOTTOM && current.unreadCount > 0) {
                        viewModel.clearUnread()
                        println("\ud83d\udccd [\u6eda\u52a8\u5230\u5e95\u90e8] \u6e05\u7a7a\u672a\u8bfb\u6570")
                    }
                    viewModel.onScrolled()
                    val lastVisible = layoutInfo.visibleItems.lastOrNull() as ListItemInfo?
                    val lastIndex: Int? = if (lastVisible != null) {
                        (lastVisible as MeasuredListItem).index
                    } else {
                        null
                    }
                    if (lastIndex != null) {
                        // size now holds the last list index. Example: with 50 items it becomes
                        // 49, and a last visible index of 46 leaves a distance of 3 and passes,
                        // while 45 leaves 4 and does not. A lastIndex above 49 is clamped, giving
                        // 0.
                        size--
                        // 接近列表末尾且未在加载时，加载更早的消息
                        if (size - (if (lastIndex > size) size else lastIndex) <= 3 &&
                            !(uiState.value as MessageListState).isLoadingMore &&
                            !(uiState.value as MessageListState).isLoading
                        ) {
                            val firstItem = (uiState.value as MessageListState).items.firstOrNull() as MessageItem?
                            if (firstItem != null) {
                                val currentFirstItemId = firstItem.id
                                // isLoadingMore is checked again on stateFlow, and canLoadMore
                                // must be true; the launched task receives the id of the list's
                                // first item.
                                if (!(stateFlow.value as MessageListState).isLoadingMore && viewModel.canLoadMore) {
                                    androidx.lifecycle.S.j(viewModel).launch(
                                        block = SuspendTask(viewModel, currentFirstItemId, null, 15)
                                            as suspend CoroutineScope.() -> Unit
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val downstream = state as FlowCollector<Any?>
                val charset = environment as Charset
                val typeInfo = owner as TypeDescriptor
                // For UTF-8 with a Flow descriptor the failure is reported and emit throws. Any
                // other combination sends null downstream, whatever value was received.
                if (charset == Charsets.UTF_8 && typeInfo.type == Flow::class) {
                    Failures.reportUnsupported(typeInfo)
                    throw NullPointerException()
                }
                downstream.emit(null)
            }
        }
    }
}
