/*
 * Bundles the arguments for one of eight chat composables into one object and renders that
 * composable when invoked. The integer kind picks the composable, and the Boolean flag becomes its
 * user-message, selection or partial switch. The two untyped slots are cast back to the types that
 * the chosen composable expects. The secondary constructor fixes kind 2, the avatar case.
 */
package app.chat.segments

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.beginner.SurveyOptionAction
import beginner.SurveyOptionItem
import com.selvedex.macaron.shared.models.DailySpark
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyOption
import com.selvedex.macaron.ui.components.chat.DailySparkCard
import com.selvedex.macaron.ui.components.primaryButton
import com.selvedex.macaron.ui.components.renderBanner
import compose.ChatAvatar
import app.ui.compose.ChatListActions
import app.ui.compose.ChatScreenAction
import app.ui.compose.IntentPanel
import app.ui.compose.ResourceCallbacks
import app.core.UpdateInstallAction
import app.settings.ProfileEditCallback
import widgets.StateButton

private class ComponentAction(
    private val kind: Int,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?
) {
    /**
     * Maps to kind 2, so content goes into first and placeholderPath into second, which matches
     * the casts in the avatar branch.
     */
    constructor(content: String, placeholderPath: String, isPartial: Boolean) :
        this(kind = 2, first = content, flag = isPartial, second = placeholderPath)

    // kind picks which composable is shown with the captured values
    @Composable
    operator fun invoke() {
        // Each branch casts first and second to its own types, so a value of the wrong class for
        // the chosen kind throws ClassCastException during composition. Any kind outside 0 to 6
        // falls through to the daily spark card.
        when (kind) {
            0 -> MarkdownRenderer.markdownBody(
                markdown = first as String,
                isUserMessage = flag,
                onUrlClick = second as (String) -> Unit
            )
            1 -> SurveyOptionItem(
                option = first as GetDefaultSurveyReplySurveyOption,
                isSelected = flag,
                onClick = second as SurveyOptionAction
            )
            2 -> ChatAvatar(
                content = first as String,
                placeholderPath = second as String,
                isPartial = flag
            )
            3 -> IntentPanel.intentBar(
                isPartial = flag,
                intents = first as List<Any?>,
                onIntentClick = second as ChatScreenAction
            )
            4 -> StateButton(
                isUserMessage = flag,
                onClick = first as () -> Unit,
                modifier = second as Modifier
            )
            // Here second is the close callback, and the modifier is always a plain Modifier, not
            // a captured one.
            5 -> renderBanner(
                isUserMessage = flag,
                onTurnOn = first as UpdateInstallAction,
                onClose = second as ChatListActions,
                modifier = Modifier
            )
            6 -> primaryButton(
                isUserMessage = flag,
                onClick = first as ProfileEditCallback,
                modifier = second as Modifier
            )
            else -> DailySparkCard(
                dailySpark = first as DailySpark,
                isUserMessage = flag,
                onOpenProject = second as ResourceCallbacks
            )
        }
    }
}
