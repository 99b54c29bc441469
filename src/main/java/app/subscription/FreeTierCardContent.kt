/*
 * Draws the free-tier price card as one centered, padded column: a spacer whose height depends on
 * the width, a free caption, the label beside an icon, a total caption, the unlimited-chat line,
 * and a weighted spacer that takes up the rest of the height.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.TemplateComponents.showAssetIcon
import kotlin.math.max
import kotlin.math.min

@Composable
fun ColumnScope.FreeTierCardContent(label: String, availableWidth: Float) {
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(16.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // Top gap follows the available width, kept between 10 and 40
    val top = max(10f, min(40f, (((availableWidth - (22f + 40f + 16f + 16f + 16f * 3f))) / 2f)))
    // The subtracted constants add up to 142, so a width of 200 gives (200 - 142) / 2 = 29. Widths
    // below 162 hit the floor of 10, and widths above 222 hit the cap of 40. The result is used as
    // dp.
    Spacer(modifier = Modifier.height(top.dp))
    Text(
      text = stringResource(StringKey.PriceCardViewFree),
      color = Color(0xFFABAAA6),
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
    )
    Row(
      modifier = Modifier.padding(top = 10.dp),
      horizontalArrangement = Arrangement.spacedBy(2.dp),
      verticalAlignment = Alignment.Bottom,
    ) {
      // The row aligns its children to the bottom. The 20dp icon is then lifted 5dp, so it sits
      // above the label's baseline. Its tint matches the label colour.
      showAssetIcon(
        "pinecone_icon.svg",
        "images",
        null,
        Modifier
          .size(20.dp)
          .offset(y = (-5).dp),
        tint = Color(0xFF2A2A29),
      )
      // The label text is passed in by the caller and shown as given, in 30sp semibold.
      Text(
        text = label,
        color = Color(0xFF2A2A29),
        fontSize = 30.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
    Text(
      text = stringResource(StringKey.PriceCardViewTotal),
      color = Color(0xFFABAAA6),
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
    )
    Text(
      text = stringResource(StringKey.PriceCardViewUnlimitedChat),
      modifier = Modifier.padding(top = 20.dp),
      color = Color(0xFF2A2A29),
      fontSize = 12.sp,
      fontWeight = FontWeight.Medium,
      textAlign = TextAlign.Center,
    )
    // The weight takes up the column's leftover height, which keeps the content above it pushed to
    // the top.
    Spacer(modifier = Modifier.weight(1f))
  }
}
