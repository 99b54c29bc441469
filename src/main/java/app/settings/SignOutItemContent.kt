package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.settingsItemWithDefaults

/**
 * "Sign out" row of the settings list.
 */
internal class SignOutItemContent(val onSignOut: SettingsActionUpdater) {
    @Composable
    fun LazyItemScope.invoke() {
        val sign_out = stringResource(StringKey.SettingsPageSignOut)
        // A drawable resource is used, so the asset path and folder are null. Tapping runs
        // onSignOut, whose id decides what happens.
        settingsItemWithDefaults(
            R.drawable.logouticon,
            null,
            null,
            sign_out,
            null,
            null,
            false,
            false,
            false,
            true,
            onSignOut
        )
    }
}
