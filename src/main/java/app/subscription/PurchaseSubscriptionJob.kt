/*
 * Awaits repository.restorePurchases2 with the activity and stores what it returns as
 * purchaseResult; any Exception it throws is stored instead as a Failure wrapping
 * SubscriptionPurchaseError.Unknown.
 */
package app.subscription

import android.app.Activity
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult

internal suspend fun SubscriptionViewModel.purchaseSubscription(activity: Activity?) {
    try {
        val displayPrice = repository.restorePurchases2(activity)
        stateFlow.value = stateFlow.value.copy(purchaseResult = displayPrice)
    } catch (e: Exception) {
        stateFlow.value = stateFlow.value.copy(
            purchaseResult = SubscriptionPurchaseResult.Failure(
                error = SubscriptionPurchaseError.Unknown(error = e)
            )
        )
    }
}
