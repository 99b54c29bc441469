/*
 * Supplies text-button row content: the localized restore string in Color(1.0, 0.25, 0.08), with
 * the default size and weight.
 */
package app.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object RestoreTextButtonContent {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(StringKey.MyDaldeNixViewRestore),
            color = Color(1.0f, 0.25f, 0.08f)
        )
    }
}
