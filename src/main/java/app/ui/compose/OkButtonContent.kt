/*
 * Supplies a button's row content: a single Text showing the localized common OK string.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object OkButtonContent : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(stringResource(StringKey.CommonOk))
    }
}
