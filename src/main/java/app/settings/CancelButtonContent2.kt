/*
 * Supplies the localized cancel label as a button's content.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * The RowScope receiver limits calls to row content such as a TextButton's lambda, which is where
 * the sign-out dialog uses it.
 */
@Composable
internal fun RowScope.CancelButtonContent2() {
    Text(stringResource(StringKey.SettingsPageCancel))
}
