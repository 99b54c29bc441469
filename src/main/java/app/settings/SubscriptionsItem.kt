package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry that opens the subscription management.
 */
object SubscriptionsItem : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Unlike the other entries, the tenth argument is null and the trailing values are 48
            // and 6070. Action id 5.
            SettingsComponents.SettingsItem(
                R.drawable.wallet, null, null,
                stringResource(StringKey.SettingsPageManageSubscriptions, composer, 6),
                null, null, true, false, false, null, SettingsItemAction(5), null, composer, 1572864, 48, 6070
            )
        }
        return Unit
    }
}
