/*
 * Suspending helpers set or clear a Compose boolean state around fixed coroutine delays, and one
 * checks an index against the UI state's message count.
 */
package app.chat.intent

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.ui.viewmodels.UiState
import kotlinx.coroutines.delay

suspend fun setFlagAfterDelay(state: MutableState<Boolean>) {
    delay(50)
    state.value = true
}

suspend fun clearFlagAfterDelay(state: MutableState<Boolean>) {
    delay(500)
    state.value = false
}

/**
 * Sets the flag at once, then keeps the caller suspended for 100 ms.
 */
suspend fun setFlagThenDelay(state: MutableState<Boolean>) {
    state.value = true
    delay(100)
}

/**
 * Returns true when the index is at or past the end, e.g. index 3 with 3 messages.
 */
suspend fun isIndexPastEnd(
    index: Int,
    state: MutableState<UiState>,
): Boolean = index >= state.value.messages.size
