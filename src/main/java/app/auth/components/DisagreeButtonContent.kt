/*
 * Renders the disagree button's label as 16sp semibold localized text; the RowScope receiver means
 * it is called from a row content slot.
 */
package app.auth.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

@Composable
fun RowScope.DisagreeButtonContent() {
  Text(
    text = stringResource(StringKey.AuthPageDisagree),
    fontSize = 16.sp,
    fontWeight = FontWeight.SemiBold,
  )
}
