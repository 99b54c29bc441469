// Stand-in for the Google channel's payment provider (RevenueCat over Google Play Billing), which ServiceFactory
// loads by name: billing is a service not run here, so nothing is ever bought or restored and no purchase is seen.
package com.selvedex.macaron.payment.providers

import android.app.Activity
import com.selvedex.macaron.payment.CustomerInfo
import com.selvedex.macaron.payment.PaymentProvider
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionCheckResult
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult
import com.selvedex.macaron.shared.models.UserSubscriptionPlan
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct

class RevenueCatPaymentProvider : PaymentProvider {
    override suspend fun configure(activity: Activity?) {}

    override fun checkSubscription(currentPlan: UserSubscriptionPlan?): SubscriptionCheckResult = SubscriptionCheckResult.CAN_PURCHASE

    override suspend fun login(userId: String) {}

    override suspend fun setAttributes(orderId: String?) {}

    override suspend fun getCustomerInfo(): CustomerInfo? = CustomerInfo(emptySet())

    override suspend fun purchaseCoin(productId: String, price: String, orderInfo: String): SubscriptionPurchaseResult = notPaid()

    override suspend fun purchaseSubscription(
        plan: SubscriptionPlan,
        cycle: BillingCycle,
        product: GetProductListBySubscriptionReplyProduct
    ): SubscriptionPurchaseResult = notPaid()

    override fun restorePurchases(): SubscriptionPurchaseResult =
        SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.ProductNotFound)

    private fun notPaid() =
        SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.PurchaseFailed(Exception("Google Play billing is not available")))
}
