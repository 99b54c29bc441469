/*
 * Supplies the localized sign-out label as a button's content.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * Serves as the confirm button's text in the sign-out dialog and needs a RowScope receiver.
 */
@Composable
internal fun RowScope.SignOutButtonContent() {
    Text(stringResource(StringKey.SettingsPageSignOut))
}
