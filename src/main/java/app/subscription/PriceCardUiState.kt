/*
 * Holds one immutable snapshot of the price card screen: selected plan and billing cycle, loaded
 * products, bonus coin amount, processing and subscription flags, button state and purchase
 * outcome.
 */
package app.subscription

import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct
import com.selvedex.macaron.ui.screens.subscription.SubscriptionButtonState

/**
 * Only errorMessage and purchaseCompleted have defaults; purchaseResult is nullable but must still
 * be passed, so a state before any purchase supplies null explicitly.
 */
data class PriceCardUiState(
        val selectedPlan: SubscriptionPlan,
        val selectedBillingCycle: BillingCycle,
        val subscriptionProducts: List<GetProductListBySubscriptionReplyProduct>,
        val bonusCoinAmount: Long,
        val isProcessing: Boolean,
        val hasActiveSubscription: Boolean,
        val subscriptionButtonState: SubscriptionButtonState,
        val purchaseResult: SubscriptionPurchaseResult?,
        val errorMessage: String? = null,
        val purchaseCompleted: Boolean = false
)
