/*
 * Buys the plan and billing cycle currently held in the view model's state, passing the optional
 * activity through, and stores the outcome in that state's purchaseResult.
 */
package app.subscription

import android.app.Activity
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult

class PurchaseSubscriptionAction(
        private val viewModel: SubscriptionViewModel,
        private val activity: Activity?
) {
    suspend fun invoke() {
        val state = viewModel.stateFlow
        try {
            val result = viewModel.repository.purchaseSubscription(
                    state.value.selectedPlan,
                    state.value.selectedBillingCycle,
                    activity
            )
            state.value = state.value.copy(purchaseResult = result)
        } catch (e: Exception) {
            state.value = state.value.copy(
                    purchaseResult = SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.Unknown(e))
            )
        }
    }
}
