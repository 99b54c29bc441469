/*
 * Shows the localized restore-subscription label as light, 12sp, medium-weight text. It attaches
 * no click handler itself, so it only reacts to taps through whatever wraps it.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

@Composable
fun RowScope.RestoreButton() {
  Text(
    text = stringResource(StringKey.PriceCardViewRestoreSubscription),
    color = Color(0xFFF9F7F1),
    fontSize = 12.sp,
    fontWeight = FontWeight.Medium,
  )
}
