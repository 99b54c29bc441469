/*
 * Lets one class stand for two composable content lambdas. Each constructor packs its arguments
 * into the same eight generic fields and records in variant which set it used. invoke casts the
 * fields back to their real types and calls groupChatInputBar for variant 0 or showAppsSection for
 * any other variant. Field names follow the first constructor, so for the apps section they do not
 * match what they hold.
 */
package app.ui.compose

import dispatch.ActionDispatcher
import app.home.SharedProjectsActions
import home.showAppsSection
import app.navigation.ClickAction
import app.navigation.ContextCallbackLambda
import widgets.ShareButtonCallback

class ComposeContentLambda : Function2<W.m, Int, Unit> {

    /**
     * Set only by the constructor used: 0 for the chat input bar, 1 for the apps section; invoke
     * treats every non-zero value as the apps section.
     */
    val variant: Int
    val content: Any
    val onChange: Function1<*, *>
    val onPrimary: y6.f_2
    val onSecondary: y6.f_2
    val enabled: Boolean
    val loading: Boolean
    val modifier: Any

    constructor(
        inputText: androidx.compose.ui.text.input.A_2,
        onInputTextChange: ChatInputCallbackLambda,
        onSendClick: ClickAction,
        onSend: Function1<*, *>,
        enabled: Boolean,
        loading: Boolean,
        modifier: i0.o_2,
        changed: Int
    ) {
        variant = 0
        content = inputText
        onChange = onInputTextChange
        onPrimary = onSendClick
        onSecondary = onSend
        this.enabled = enabled
        this.loading = loading
        this.modifier = modifier
    }

    constructor(
        items: List<*>,
        enabled: Boolean,
        loading: Boolean,
        onProjectClick: ContextCallbackLambda,
        onProjectLongPress: ActionDispatcher,
        onLoadMore: SharedProjectsActions,
        onShareButtonClick: ShareButtonCallback,
        changed: Int
    ) {
        variant = 1
        content = items
        this.enabled = enabled
        this.loading = loading
        onChange = onProjectClick
        onPrimary = onProjectLongPress
        onSecondary = onLoadMore
        // Here the modifier field holds the share callback, and invoke's else branch casts it back
        // to ShareButtonCallback; each field must be read back under the same type this
        // constructor stored in it, or the cast throws.
        modifier = onShareButtonClick
    }

    override fun invoke(composer: W.m, changed: Int) {
        when (variant) {
            0 -> {
                val inputText = content as androidx.compose.ui.text.input.A_2
                val onInputTextChange = onChange as ChatInputCallbackLambda
                val onSendClick = onPrimary as ClickAction
                val onSend = onSecondary as Function1<*, *>
                val inputModifier = modifier as i0.o_2
                val flags = W.d_2.M(1)
                groupChatInputBar(inputText, onInputTextChange, onSendClick, onSend, enabled, loading, inputModifier, composer, flags)
            }
            else -> {
                val items = content as List<*>
                val onProjectClick = onChange as ContextCallbackLambda
                val onProjectLongPress = onPrimary as ActionDispatcher
                val onLoadMore = onSecondary as SharedProjectsActions
                val onShareButtonClick = modifier as ShareButtonCallback
                val flags = W.d_2.M(1572873)
                showAppsSection(items, enabled, loading, onProjectClick, onProjectLongPress, onLoadMore, onShareButtonClick, composer, flags)
            }
        }
    }
}
