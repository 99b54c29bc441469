/*
 * Supplies restore-button row content: the localized restore string in black at 14sp and medium
 * weight, which sets it apart from the plain styling in RestoreTextButtonContent.
 */
package app.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object RestoreButtonContent {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = stringResource(StringKey.MyDaldeNixViewRestore),
            color = Color.Black,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
