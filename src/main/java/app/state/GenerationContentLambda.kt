/*
 * Picks one of four composables by an integer mode fixed at construction. The content field holds
 * a click action, a Modifier or a ComposableLambda, and invoke casts it to the type that mode
 * expects. Only the first constructor lets the caller choose mode, so only there can mode and
 * content disagree.
 */
package app.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.components.ComponentClickAction
import com.selvedex.macaron.ui.components.ProjectGenerationCards
import com.selvedex.macaron.ui.components.ProjectGenerationCards2
import com.selvedex.macaron.ui.components.chat.ChatComposables

class GenerationContentLambda {
    private val mode: Int
    private val content: Any
    private val enabled: Boolean
    private val flags: Int

    /**
     * Mode should be 1 or 2, because invoke casts content to ComponentClickAction for those modes.
     * Mode 0 here would make the Modifier cast fail when invoke runs.
     */
    constructor(flags: Int, mode: Int, onClick: () -> Unit, enabled: Boolean) {
        this.mode = mode
        content = onClick
        this.enabled = enabled
        this.flags = flags
    }

    /**
     * Mode 3 falls to the else branch in invoke. The changed argument is not stored.
     */
    constructor(enabled: Boolean, content: ComposableLambda, changed: Int, flags: Int) {
        mode = 3
        this.enabled = enabled
        this.content = content
        this.flags = flags
    }

    constructor(enabled: Boolean, modifier: Modifier, flags: Int) {
        mode = 0
        this.enabled = enabled
        content = modifier
        this.flags = flags
    }

    @Composable
    operator fun invoke() {
        // Any mode other than 0, 1 or 2 ends up in PaddedContainer and expects a ComposableLambda.
        when (mode) {
            0 -> VersionHistoryUi.UpdateEmptyState(
                enabled,
                content as Modifier
            )

            1 -> ProjectGenerationCards.ReadyByCard(
                content as ComponentClickAction,
                enabled
            )

            2 -> ProjectGenerationCards2.WaitingCard(
                content as ComponentClickAction,
                enabled
            )

            else -> ChatComposables.PaddedContainer(
                enabled,
                content as ComposableLambda
            )
        }
    }
}
