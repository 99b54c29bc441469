/*
 * Wraps one of two chat buttons in a composable lambda. Callers capture the enabled state, click
 * handler and modifier once and invoke the lambda later with a Composer, while typeId chooses the
 * button.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.components.chat.OpenButton

class ChatComposableLambda(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    changedFlags: Int,
    private val typeId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // typeId 0 gives RotatingActionButton and any other value gives OpenButton; both receive
        // the same arguments in the same order.
        when (typeId) {
            0 -> {
                RotatingActionButton(
                    updateChangedFlags(1),
                    composer,
                    modifier,
                    onClick,
                    enabled
                )
            }
            else -> {
                OpenButton(
                    updateChangedFlags(1),
                    composer,
                    modifier,
                    onClick,
                    enabled
                )
            }
        }
    }
}
