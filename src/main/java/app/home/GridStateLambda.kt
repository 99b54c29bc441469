/*
 * Packs three unrelated no-argument callbacks into one class, selected by kind: a near-end check
 * on a lazy grid, a keyboard-height lookup, and an inverted toggle. What captured and flag mean
 * depends entirely on kind, so each caller must pair them correctly or the cast fails.
 */
package app.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

internal class GridStateLambda(
    private val captured: Any,
    private val flag: Boolean,
    private val kind: Int
) : Function0<Any> {

    /**
     * Builds the keyboard-height variant, kind 1, from a state that holds a Dp.
     */
    constructor(flag: Boolean, captured: State<*>) : this(captured, flag, 1)

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // True once the last visible item is within six items of the end of the grid.
                val gridState = captured as LazyGridState
                val layoutInfo = gridState.layoutInfo
                var threshold = layoutInfo.totalItemsCount
                val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
                var nearEnd = false
                // Example: with 20 items and a last visible index of 14, the count is 15 and 15 >
                // 14, so the result is true. With nothing visible the count is 1, so an empty grid
                // with flag set also returns true.
                val visibleCount = (if (lastVisible != null) lastVisible.index else 0) + 1
                // With flag false the threshold is never lowered and nearEnd stays false.
                if (flag) {
                    threshold -= 6
                    if (visibleCount > threshold) {
                        nearEnd = true
                    }
                }
                nearEnd
            }
            1 -> {
                val keyboardHeight = captured as State<*>
                // When flag is false the height is 0 dp and the state is not read.
                val height = if (!flag) 0f else (keyboardHeight.value as Dp).value
                Dp(height)
            }
            else -> {
                val onCheckedChange = captured as Function1<Boolean, Unit>
                // Calls the callback with the inverse of flag, so true is sent as false.
                onCheckedChange(!flag)
                Unit
            }
        }
    }
}
