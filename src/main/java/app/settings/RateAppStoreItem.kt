package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3
import rating.RateAppAction

/**
 * Settings entry that asks the user to rate the app in the store.
 */
class RateAppStoreItem(
    val rateAction: RateAppAction
) : ComposableLambda3 {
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
            // Clicks go to the injected rateAction. The second-to-last value is 6, as in the
            // language entry, while SettingsItemAction entries pass 54.
            SettingsComponents.SettingsItem(
                R.drawable.thumbupicon, null, null,
                stringResource(StringKey.SettingsPageRateInAppStore, composer, 6),
                null, null, true, false, false, true, rateAction, null, composer, 1572864, 6, 5046
            )
        }
        return Unit
    }
}
