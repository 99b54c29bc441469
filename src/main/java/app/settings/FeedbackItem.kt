package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry that opens the feedback page.
 */
object FeedbackItem : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Action id 6, the highest numbered entry. The other arguments match the voice and
            // notification entries, apart from the icon and string key.
            SettingsComponents.SettingsItem(
                R.drawable.flagicon, null, null,
                stringResource(StringKey.SettingsPageFeedback, composer, 6), null,
                null, true, false, false, true, SettingsItemAction(6), null, composer, 1572864, 54, 5046
            )
        }
        return Unit
    }
}
