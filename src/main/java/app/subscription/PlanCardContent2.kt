/*
 * Draws the body of one plan card as a centered column: the plan name, an icon with the cycle
 * quantity, a per-month caption and up to two feature lines. A top spacer roughly centers this
 * block in the height read from quantityState. Selection drives three 300 ms animations that scale
 * and lower the quantity row and resize its icon, so toggling selected animates the card instead
 * of snapping.
 */
package app.subscription

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.CycleData
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.ui.components.TemplateComponents

@Composable
fun PlanCardContent2(features: List<String>, scale: Float, selected: Boolean, plan: SubscriptionPlan, quantityState: State<Dp>, cycleData: CycleData) {
    // The Dp read here is used below as the card's available height, against which the estimated
    // content height is centered; reading .value makes this composable recompose when the state
    // changes.
    val syncStartX: Dp = quantityState.value

    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Estimated height of the card content, used to center it vertically in the available space
        val contentHeight = scale * 0.31f + 22f + 16f + features.size.coerceAtMost(2) * 24f + 3 * 16f
        // Half of the leftover height goes on top, clamped to 10–40 dp. With scale 100 and two
        // features the estimate is 31 + 22 + 16 + 48 + 48 = 165; for 300 dp the gap would be 67.5,
        // clamped to 40, and for 180 dp it is 7.5, raised to 10.
        Spacer(modifier = Modifier.height(max(10.dp, min(40.dp, (syncStartX - contentHeight.dp) / 2f))))

        Text(
                text = plan.localizedName,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
        )
        // The quantity row is drawn at full size when selected and at 60 percent otherwise; scale
        // applies at draw time, so the row keeps its unscaled layout space.
        val quantityScale by animateFloatAsState(
                targetValue = if (selected) 1f else 0.6f,
                animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                label = "quantity_scale_animation"
        )
        // Selected cards push the quantity row 10 dp further down.
        val quantityPadding by animateDpAsState(
                targetValue = if (selected) 10.dp else 0.dp,
                animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                label = "quantity_padding_animation"
        )
        Row(
                modifier = Modifier
                        .padding(top = quantityPadding)
                        .scale(quantityScale),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Bottom
        ) {
            // The icon is larger when the card is not selected, which offsets the 0.6 row scale:
            // 33 dp × 0.6 ≈ 19.8 dp on screen versus 22 dp when selected.
            val iconSize by animateDpAsState(
                    targetValue = if (selected) 22.dp else 33.dp,
                    animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                    label = "icon_size_animation"
            )
            // Raised 12 dp above the bottom line the row aligns to, without changing the space the
            // icon takes in the layout.
            TemplateComponents.showAssetIcon(
                    path = "pinecone_icon.svg",
                    label = "images",
                    subtitle = null,
                    modifier = Modifier
                            .size(iconSize)
                            .offset(y = (-12).dp),
                    tint = Color.White
            )
            Text(
                    text = cycleData.quantity.toString(),
                    color = Color.White,
                    fontSize = 50.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
            )
        }
        Text(
                text = stringResource(StringKey.PriceCardViewPerMonth),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
        )

        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the first two features are shown, matching coerceAtMost(2) in the height
            // estimate above; change both together or the top spacer will be off.
            features.take(2).forEach { feature ->
                Row(
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description marks the check icon as decorative for
                    // accessibility services.
                    Icon(
                            painter = painterResource(id = R.drawable.ic_check_circle),
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = Color(0xFFF9F7F1)
                    )
                    Text(
                            text = feature,
                            color = Color(0xFFF9F7F1),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }

        // Takes whatever height remains, so the content stays packed under the top spacer instead
        // of spreading out.
        Spacer(modifier = Modifier.weight(1f))
    }
}
