/*
 * Lays out a bottom-aligned row with a trial-days element followed by one card per subscription
 * plan, the selected plan first and drawn on top.
 */
package app.subscription

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.zIndex
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionPlan

@Composable
fun Content(
        currentSelectedPlan: SubscriptionPlan,
        horizontalPadding: Dp,
        itemSpacing: Dp,
        readerFontSize: TextUnit,
        elevation: Dp,
        billingCycle: BillingCycle,
        plans: List<SubscriptionPlan>
) {
        // The order comes from all SubscriptionPlan values, not the plans list, which is only
        // forwarded to each card. The selected plan is moved to the end and the list is reversed
        // below, so with values A, B, C and B selected, A C B becomes B C A. It is recomputed only
        // when the selection changes.
        val orderedPlans = remember(currentSelectedPlan) {
            val remainingPlans = SubscriptionPlan.values().filter { it != currentSelectedPlan }
            remainingPlans.plus(currentSelectedPlan)
        }

        Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(itemSpacing),
                verticalAlignment = Alignment.Bottom
        ) {
            // zIndex 0 keeps the trial element beneath the cards at 1 and the selected card at 2
            // where they overlap; the elevation value is also passed as each card's border width.
            showTrialDays(
                    modifier = Modifier.zIndex(0f),
                    readerFontSize = readerFontSize,
                    textSecondary = elevation
            )
            orderedPlans.reversed().forEachIndexed { _, plan ->
                showPlanCard(
                        plan = plan,
                        selectedCycle = billingCycle,
                        isSelected = plan == currentSelectedPlan,
                        subscriptionProducts = plans,
                        borderWidth = elevation,
                        // The selected card is drawn above its neighbours
                        modifier = Modifier.zIndex(
                                if (plan == currentSelectedPlan) 2f else 1f
                        )
                )
            }
        }
    }
