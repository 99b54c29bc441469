package com.selvedex.macaron.payment

import android.app.Activity
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionCheckResult
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult
import com.selvedex.macaron.shared.models.UserSubscriptionPlan
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct

/**
 * A store that takes payments for coin products and subscriptions (Alipay in China, RevenueCat
 * elsewhere). The backend, not the provider, confirms every purchase.
 */
interface PaymentProvider {
    /** Prepares the provider with the activity that shows its payment screens. */
    suspend fun configure(activity: Activity?)

    /** Whether the user may buy a subscription now, given the plan the backend reports. */
    fun checkSubscription(currentPlan: UserSubscriptionPlan?): SubscriptionCheckResult

    /** Logs the user into the provider's account system. */
    suspend fun login(userId: String)

    /** Attaches the backend order id (null when there is none) to the next purchase. */
    suspend fun setAttributes(orderId: String?)

    /** The provider's record of the user's purchases, or null when it keeps none. */
    suspend fun getCustomerInfo(): CustomerInfo?

    suspend fun purchaseCoin(productId: String, price: String, orderInfo: String): SubscriptionPurchaseResult

    suspend fun purchaseSubscription(
        plan: SubscriptionPlan,
        cycle: BillingCycle,
        product: GetProductListBySubscriptionReplyProduct
    ): SubscriptionPurchaseResult

    fun restorePurchases(): SubscriptionPurchaseResult
}
