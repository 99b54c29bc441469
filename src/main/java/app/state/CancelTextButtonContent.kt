/*
 * Supplies the row content of a cancel text button: one black Text with the localized string for
 * StringKey.MyDaldeNixViewCancel.
 */
package app.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object CancelTextButtonContent {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(StringKey.MyDaldeNixViewCancel),
            color = Color.Black
        )
    }
}
