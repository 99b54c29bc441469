/*
 * Passes every argument unchanged to showPlanCard, and adds no layout or state of its own.
 */
package app.subscription

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionPlan

@Composable
fun PlanCardContent(
    plan: SubscriptionPlan,
    billingCycle: BillingCycle,
    yearly: Boolean,
    subscriptionProducts: List<*>,
    cardWidth: Float,
    modifier: Modifier,
) {
  // Named arguments keep each value on the right parameter, whatever order showPlanCard declares
  // them in.
  showPlanCard(
    plan = plan,
    billingCycle = billingCycle,
    yearly = yearly,
    subscriptionProducts = subscriptionProducts,
    cardWidth = cardWidth,
    modifier = modifier,
  )
}
