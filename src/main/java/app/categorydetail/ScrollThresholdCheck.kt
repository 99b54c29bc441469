/*
 * Reports whether the scroll position in pixels is past a threshold: above 200 for kind 0, and
 * above 50 for any other kind.
 */
package app.categorydetail

import androidx.compose.foundation.ScrollState
import kotlin.jvm.functions.Function0

internal class ScrollThresholdCheck(
    private val scrollState: androidx.compose.foundation.ScrollState,
    private val kind: Int,
) : Function0<Boolean> {
    override operator fun invoke(): Boolean =
        when (kind) {
            0 -> scrollState.value > 200
            else -> scrollState.value > 50
        }
}
