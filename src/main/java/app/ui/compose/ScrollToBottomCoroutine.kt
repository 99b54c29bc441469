/*
 * Waits for a flow condition, then moves listState to index 0 and records in scrolledFlag that
 * this happened. A variant-1 instance either runs a variant-0 instance under withContext on
 * Dispatchers.Main.immediate or only sets the flag. After attempting the scroll, variant 0
 * dismisses suggestions and sets the flag, whether or not the scroll threw.
 */
package app.ui.compose

import app.chat.intent.DelayedFlagSetter
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

// Variant 0 scrolls the list to its first item; variant 1 decides whether that scroll runs.
class ScrollToBottomCoroutine private constructor(
    val variant: Int,
    val uiState: W.c0_2<UiState>,
    val listState: G.A_2,
    val scrollController: GroupChatViewModel,
    val scrolledFlag: W.c0_2<Boolean>
) : suspend (CoroutineScope) -> Unit {

    /**
     * This constructor and the next differ only in parameter order, and that order alone selects
     * variant 0 or 1.
     */
    constructor(
        listState: G.A_2,
        scrollController: GroupChatViewModel,
        uiState: W.c0_2<UiState>,
        scrolledFlag: W.c0_2<Boolean>
    ) : this(0, uiState, listState, scrollController, scrolledFlag)

    constructor(
        uiState: W.c0_2<UiState>,
        listState: G.A_2,
        scrollController: GroupChatViewModel,
        scrolledFlag: W.c0_2<Boolean>
    ) : this(1, uiState, listState, scrollController, scrolledFlag)

    override suspend fun invoke(scope: CoroutineScope) {
        if (variant == 0) {
            // first suspends until the flow from ProductLoading(listState, 3) emits a value that
            // the DelayedFlagSetter predicate accepts. No scroll happens before that.
            val flow = W.d_2.I(ProductLoading(listState, 3))
            flow.first(DelayedFlagSetter(2, null, uiState))
            try {
                if (uiState.value.scrollToBottomAnimated) {
                    listState.f(0, 0)
                    println("✅ 已滚动到底部（带动画） - index=0, totalItems=${listState.h().m}")
                } else {
                    listState.j(0, 0)
                    println("✅ 已滚动到底部（无动画） - index=0, totalItems=${listState.h().m}")
                }
            } catch (e: Exception) {
                println("❌ 滚动失败: ${e.message}")
                e.printStackTrace()
            } finally {
                scrollController.dismissSuggestions()
                // The flag is written only while it is still false, so a second run leaves it
                // untouched.
                if (!scrolledFlag.value) {
                    scrolledFlag.value = true
                }
            }
        } else {
            val isLoading = uiState.value.isLoading
            // The scroll runs only while isLoading is true and messages exist. With messages but
            // no loading, the flag is set without scrolling; with no messages, nothing happens.
            if (isLoading && uiState.value.messages.isNotEmpty()) {
                withContext(
                    Dispatchers.Main.immediate,
                    ScrollToBottomCoroutine(listState, scrollController, uiState, scrolledFlag)
                )
            } else if (!scrolledFlag.value && uiState.value.messages.isNotEmpty()) {
                scrolledFlag.value = true
            }
        }
    }
}
