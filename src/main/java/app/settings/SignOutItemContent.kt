package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.settingsItem

/**
 * "Sign out" row of the settings list.
 */
internal class SignOutItemContent(val onSignOut: () -> Unit) {
    @Composable
    fun LazyItemScope.invoke() {
        val sign_out = stringResource(StringKey.SettingsPageSignOut)
        // A drawable resource is used, so the asset path is null and the folder the default.
        // Tapping runs onSignOut, which opens the sign-out dialog.
        settingsItem(
            R.drawable.logouticon,
            null,
            "icons",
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
