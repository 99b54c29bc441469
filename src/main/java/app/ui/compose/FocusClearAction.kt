/*
 * Runs one of two variants of a focus-manager call that differ only in the second boolean (true
 * for mode 0, false otherwise). It then calls a() on the keyboard controller when one was
 * supplied, skipping a null controller.
 */
package app.ui.compose

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class FocusClearAction(
    val focusManager: FocusManager,
    val onDone: SoftwareKeyboardController?,
    val mode: Int
) : () -> Unit {
    @Override
    override fun invoke(): Unit {
        when (mode) {
            0 -> {
                (focusManager as androidx.compose.ui.focus.b_2).a(8, true, true)
                if (onDone != null) {
                    (onDone as E0.A0_2).a()
                }
            }
            else -> {
                (focusManager as androidx.compose.ui.focus.b_2).a(8, false, true)
                if (onDone != null) {
                    (onDone as E0.A0_2).a()
                }
            }
        }
    }
}
