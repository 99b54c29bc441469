/*
 * Shows a billing cycle's price card as three centered lines spaced 8dp apart: the cycle's
 * localized name, the price string from cycleData, and a per-month caption.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.CycleData

@Composable
fun ColumnScope.MonthlyPriceCardContent(cycle: BillingCycle, cycleData: CycleData) {
  // The padding is 20dp on the sides and 16dp above and below, and the width fills the parent.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = 20.dp, vertical = 16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = cycle.localizedName,
      color = Color(0xFF8F8F8F),
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
    )
    // The price is shown exactly as the string it arrives as. No formatting happens here.
    Text(
      text = cycleData.price,
      color = Color.Black,
      fontSize = 24.sp,
      fontWeight = FontWeight.Bold,
    )
    // This caption is the same for every cycle, even for cycles that are not monthly.
    Text(
      text = stringResource(StringKey.PriceCardViewPerMonth),
      color = Color(0xFF8F8F8F),
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
    )
  }
}
