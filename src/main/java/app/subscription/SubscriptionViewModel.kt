package app.subscription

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

    internal val repository = SubscriptionCoinManager.unusedSentinel

    /**
     * Kotlin runs initializers in declaration order, so this must stay above init. The collectors
     * started there read and copy this state.
     */
    internal val _uiState = MutableStateFlow(
        PriceCardUiState(
            selectedPlan = SubscriptionPlan.CLASSIC,
            selectedBillingCycle = BillingCycle.YEARLY,
            priceList = emptyList(),
            productRefreshTrigger = 0,
            isProductLoading = false,
            isPurchasing = false,
            subscriptionButtonState = SubscriptionButtonState.SUBSCRIBE,
            purchaseResult = null
        )
    )
    val uiState: StateFlow<PriceCardUiState> = _uiState.asStateFlow()

    init {
        // 观察产品信息更新和加载状态
        observeState()
    }

    fun selectBillingCycle(cycle: BillingCycle) {
        _uiState.value = _uiState.value.copy(
            selectedBillingCycle = cycle,
        )

        // This runs after the cycle is stored, because the button state is worked out from the
        // stored cycle.
        refreshButtonState()
    }

    /**
     * No plan gives SUBSCRIBE. A different level from the selected plan and cycle gives
     * SWITCH_SUBSCRIPTION. The same level gives CURRENT_SUBSCRIPTION.
     */
    fun refreshButtonState() {
        val subscriptionPlan = repository.userState.value.subscriptionPlan
        val selectedPlan = _uiState.value.selectedPlan
        val billingCycle = _uiState.value.selectedBillingCycle

        val subscriptionButtonState =
            if (subscriptionPlan == null) {
                SubscriptionButtonState.SUBSCRIBE
            } else if (subscriptionPlan.subscriptionLevel != selectedPlan.subscriptionLevel(billingCycle)) {
                SubscriptionButtonState.SWITCH_SUBSCRIPTION
            } else {
                SubscriptionButtonState.CURRENT_SUBSCRIPTION
            }

        _uiState.value = _uiState.value.copy(
            subscriptionButtonState = subscriptionButtonState
        )
    }
}
