package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.r_2
import androidx.compose.ui.layout.s_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * Waits 150 ms before reading the bounds, and calls onVisibilityChanged only when the result
 * differs from visibleState.
 */
private suspend fun ItemVisibilityCheck(
    coordinates: r_2,
    threshold: Float,
    onVisibilityChanged: (Boolean) -> Unit,
    visibleState: MutableState<Boolean>
) {
    // delay throws CancellationException if the caller's coroutine is cancelled during the wait.
    // It is caught here, so the function returns quietly and leaves visibleState unchanged.
    try {
        // Debounce before measuring the item's bounds.
        delay(150)

        val rect = s_2.e(coordinates)
        val isVisible = rect.b < threshold && // item's top is above the threshold
                rect.d > 0 && // item's bottom is below the top edge
                rect.a >= 0 && // item doesn't go off left of screen
                rect.c > 0 // item's right edge is past the left edge

        // Only notify on actual change
        if (isVisible != visibleState.value) {
            // The state is stored before the callback runs, so the callback already sees the new
            // value.
            visibleState.value = isVisible
            onVisibilityChanged(visibleState.value)
        }
    } catch (cancellationException: CancellationException) {
        //Ignore cancellation.
    }
}
