/*
 * Holds the subscription screen's state in one MutableStateFlow, exposed read-only as uiState, and
 * updates it only by copy from selection methods, flow observers and purchase jobs. Each plan or
 * billing-cycle change calls refreshButtonState, which compares the level of the user's current
 * plan with the selected plan's level for the chosen cycle. Product loading, purchasing and
 * restoring go through the repository taken from SubscriptionCoinManager.shared.
 */
package app.subscription

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.core.SubscriptionCoinManager
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.ui.screens.subscription.SubscriptionButtonState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SubscriptionViewModel(

) : ViewModel() {

    internal val repository = SubscriptionCoinManager.shared

    val stateFlow = MutableStateFlow(
        PriceCardUiState(
            selectedPlan = SubscriptionPlan.CLASSIC,
            selectedBillingCycle = BillingCycle.YEARLY,
            subscriptionProducts = emptyList(),
            bonusCoinAmount = 0L,
            isProcessing = false,
            hasActiveSubscription = false,
            subscriptionButtonState = SubscriptionButtonState.SUBSCRIBE,
            purchaseResult = null
        )
    )
    val uiState: StateFlow<PriceCardUiState> = stateFlow.asStateFlow()

    init {
        // 观察产品信息更新和加载状态
        observeState()
    }

    fun loadProducts() {
        repository.loadProductData()
    }

    fun selectPlan(plan: SubscriptionPlan) {
        stateFlow.value = stateFlow.value.copy(
            selectedPlan = plan,
        )

        refreshButtonState()
    }

    /** The subscribe button: manages the current subscription or starts a purchase (SubscriptionClickHandler kind 0). */
    fun subscribe(activity: Activity?) = SubscriptionClickHandler(0, this, activity).invoke()

    /** Restores earlier purchases (SubscriptionClickHandler, any other kind). */
    fun restorePurchases(activity: Activity?) = SubscriptionClickHandler(1, this, activity).invoke()

    fun clearPurchaseCompleted() {
        stateFlow.value = stateFlow.value.copy(purchaseCompleted = false)
    }

    fun selectBillingCycle(cycle: BillingCycle) {
        stateFlow.value = stateFlow.value.copy(
            selectedBillingCycle = cycle,
        )

        refreshButtonState()
    }

    /**
     * It reads the repository's user state value directly instead of collecting it, so it must be
     * re-run whenever either the user state or the selection changes, which observeState and both
     * select methods do.
     */
    fun refreshButtonState() {
        val subscriptionPlan = repository.userState.value.subscriptionPlan
        val selectedPlan = stateFlow.value.selectedPlan
        val billingCycle = stateFlow.value.selectedBillingCycle

        val subscriptionButtonState =
            if (subscriptionPlan == null) {
                SubscriptionButtonState.SUBSCRIBE
            } else if (subscriptionPlan.getSubscriptionLevel() != selectedPlan.subscriptionLevel(billingCycle)) {
                SubscriptionButtonState.SWITCH_SUBSCRIPTION
            } else {
                SubscriptionButtonState.CURRENT_SUBSCRIPTION
            }

        stateFlow.value = stateFlow.value.copy(
            subscriptionButtonState = subscriptionButtonState
        )
    }
}
