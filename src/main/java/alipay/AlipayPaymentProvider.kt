/*
 * Connects the app's PaymentProvider contract to the Alipay SDK. configure must run first: it
 * registers the app ID and keeps a weak reference to the Activity, which pay reads later. pay
 * suspends the caller, runs PayTask.payV2 on a new thread and resumes through a CallbackHandler
 * bound to the main looper. Both purchase methods feed the resulting map to parseResult, which
 * turns Alipay status codes into SubscriptionPurchaseResult values, and they wrap any thrown
 * exception as an Unknown failure. Login, attributes, customer info, subscription checks and
 * restore do no SDK work here.
 */
package alipay

import com.alipay.sdk.app.AlipayApi
import com.alipay.sdk.app.PayTask
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionCheckResult
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult
import com.selvedex.macaron.shared.models.UserSubscriptionPlan
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct
import android.app.Activity
import android.os.Looper
import android.os.Message
import com.selvedex.macaron.payment.CustomerInfo
import com.selvedex.macaron.payment.PaymentProvider
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Alipay payment provider
 */
class AlipayPaymentProvider : PaymentProvider {
    /**
     * Stays null until configure runs. If it is empty or the Activity has been collected, pay
     * treats the payment as cancelled.
     */
    private var activity: WeakReference<Activity?>? = null
    
    /**
     * Alipay SDK configuration
     */
    companion object {
        /**
         * Chosen once, when the companion is initialised, from the environment flag. A later
         * change to the environment does not change it.
         */
        val appId: String = if (EnvironmentManager.shared.isProduction) {
            "YOUR_ALIPAY_PRODUCTION_APP_ID" // Production App ID
        } else {
            "YOUR_ALIPAY_SANDBOX_APP_ID" // Sandbox/Development App ID
        }
        
        /**
         * Built order infomation when start payment.
         */
        fun buildOrderInfo(product: GetProductListBySubscriptionReplyProduct): String {
            println("🔧 [Alipay] Building subscription order info...")
            
            // The product name becomes the order subject, and priceDisplay is used unchanged as
            // total_amount.
            val appPkgName = product.name
            // out_trade_no and timestamp are read from the clock separately, so the two can differ
            // by a few milliseconds.
            val outTradeNo = System.currentTimeMillis()
            val price = product.priceDisplay
            val timestamp = System.currentTimeMillis()
            
            // Builds key=value pairs joined by "&", with keys in alphabetical order and
            // biz_content given as inline JSON. Values are interpolated exactly as they are.
            val orderInfo = "app_id=xxxx&" +
                  "biz_content={\"subject\":\"$appPkgName\",\"out_trade_no\":\"$outTradeNo\",\"total_amount\":\"$price\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&" +
                  "charset=utf-8&" +
                  "method=alipay.trade.app.pay&" +
                  "sign_type=RSA2&" +  // Using RSA256 signature algorithm
                  "timestamp=$timestamp&" +
                  "version=1.0"
            
            return orderInfo
        }
        
        /**
         * Convert Alipay result to SubscriptionPurchaseResult
         */
        fun parseResult(resultMap: Map<String, String?>): SubscriptionPurchaseResult {
            // A missing status is null and falls to the else branch, giving "Unknown result: null
            // - …".
            val resultStatus = resultMap["resultStatus"]
            // When memo is absent it becomes "", so messages end in ": " with nothing after.
            val memo = resultMap["memo"] ?: ""
            
            // Example: {"resultStatus":"6002","memo":"timeout"} yields
            // Failure(NetworkError(Exception("Network error: timeout"))).
            return when (resultStatus) {
                "9000" -> {
                    println("✅ [Alipay] Payment successful")
                    SubscriptionPurchaseResult.Success("Payment completed successfully")
                }
                "8000" -> {
                    println("⏳ [Alipay] Payment is being processed")
                    // This is the same Success type as "9000", so callers can tell the two apart
                    // only by the message.
                    SubscriptionPurchaseResult.Success("Payment is being processed")
                }
                "4000" -> {
                    println("❌ [Alipay] Payment failed")
                    SubscriptionPurchaseResult.Failure(
                        SubscriptionPurchaseError.Unknown(Exception("Payment failed: $memo"))
                    )
                }
                "5000" -> {
                    println("❌ [Alipay] Duplicate request")
                    SubscriptionPurchaseResult.Failure(
                        SubscriptionPurchaseError.Unknown(Exception("Duplicate request: $memo"))
                    )
                }
                "6001" -> {
                    println("🚫 [Alipay] Payment cancelled by user")
                    // Cancelled carries no memo. This branch is also reached through the synthetic
                    // "6001" map that pay returns when no Activity is available.
                    SubscriptionPurchaseResult.Cancelled
                }
                "6002" -> {
                    println("❌ [Alipay] Network error")
                    SubscriptionPurchaseResult.Failure(
                        SubscriptionPurchaseError.NetworkError(Exception("Network error: $memo"))
                    )
                }
                else -> {
                    println("❌ [Alipay] Unknown payment result: $resultStatus")
                    SubscriptionPurchaseResult.Failure(
                        SubscriptionPurchaseError.Unknown(Exception("Unknown result: $resultStatus - $memo"))
                    )
                }
            }
        }
    }
    
    /**
     * Configures the Alipay Payment Provider.
     * 
     * - Parameters:
     *   - activity: The activity used to register the Alipay app ID.
     * - Throws: `Exception` if no activity is available.
     */
    override suspend fun configure(activity: android.app.Activity?) {
        println("🔧 [Alipay] Configuring Alipay payment provider...")
        // The reference is replaced even when activity is null, so a failed configure also drops
        // any Activity stored earlier before it throws.
        this.activity = WeakReference(activity)
        activity?.let {
            val appId = Companion.appId
            
            // Register Alipay App ID
            AlipayApi.registerApp(it, appId)
            println("✅ [Alipay] Configuration completed with App ID: $appId")
        } ?: run {
            println("❌ [Alipay] Configuration failed - Application context not available")
            // The exception reaches the caller of configure, and nothing is registered.
            throw Exception("Alipay configuration failed - Application context not available")
        }
    }
    
    /**
     * Check the Alipay subscription status.
     * 
     * - Returns: A `SubscriptionCheckResult` indicating the current status.
     */
    override fun checkSubscription(currentPlan: UserSubscriptionPlan?): SubscriptionCheckResult {
        println("📋 [Alipay] Checking subscription status...")
        
        // Returns CAN_PURCHASE whatever currentPlan holds, including null.
        return SubscriptionCheckResult.CAN_PURCHASE
    }
    
    /**
     * Login with UserId.
     * 
     * - Parameters:
     *   - userId: The User ID string.
     */
    override suspend fun login(userId: String) {
        // Only logs; no state is stored.
        println("🔐 [Alipay] Login with user ID: $userId")
        
        println("✅ [Alipay] Login successful (no separate login required)")
    }
    
    /**
     * Set account attributes.
     */
    override suspend fun setAttributes(orderId: String?) {
        // Only logs; orderId is not kept.
        println("🔧 [Alipay] Setting attributes with orderId: ${orderId ?: "null"}")
        
        println("✅ [Alipay] Attributes set")
    }
    
    /**
     * Alipay keeps no customer record; subscription status comes from the server.
     */
    override suspend fun getCustomerInfo(): CustomerInfo? = null

    /**
     * Performs a payment using the Alipay SDK.
     * 
     * - Parameters:
     *   - orderInfo: The order information string.
     * - Returns: The payment result as a Map.
     */
    suspend fun pay(orderInfo: String): Map<String, String?> = suspendCancellableCoroutine { continuation ->
        val weakActivity = activity
        // Resumes at once with a synthetic cancellation map, and the labelled return keeps the
        // payment thread from starting. parseResult then turns this map into Cancelled.
        val activity = weakActivity?.get() ?: run {
            continuation.resume(mapOf(
                "resultStatus" to "6001", // User cancelled
                "memo" to "Activity not available"
            ))
            return@suspendCancellableCoroutine
        }
        
        println("💳 [Alipay] Executing payment...")
        // The continuation is passed as owner, and mode 0 selects the payment branch of
        // CallbackHandler.handleMessage.
        val handler = CallbackHandler(continuation, Looper.getMainLooper(), 0)
        
        val payRunnable = Runnable {
            // payV2 runs on this background thread, away from the main thread.
            val alipay = PayTask(activity)
            // PayResult turns null map entries into empty strings.
            val payResult = PayResult(alipay.payV2(orderInfo, true))
            val msg: android.os.Message = Message()
            // The mode-0 branch acts only on what == 1. Any other value would leave the coroutine
            // suspended.
            msg.what = 1
            msg.obj = payResult
            handler.sendMessage(msg)
        }
        
        // Pay on a background thread; the result is delivered through the main-looper handler
        Thread(payRunnable).start()
    }
    
    /**
     * Purchase coin product.
     */
    override suspend fun purchaseCoin(
        productId: String,
        price: String,
        orderInfo: String
    ): SubscriptionPurchaseResult {
        println("💳 [Alipay] Starting coin product purchase...")
        println("   - Product ID: $productId")
        println("   - Price: $price")
        // productId and price are only logged. The orderInfo string alone drives the payment.
        println("   - Order Info: $orderInfo")
        
        return try {
            // The suspension lasts until the handler delivers the result on the main looper.
            val resultMap = pay(orderInfo)
            parseResult(resultMap)
        } catch (e: Exception) {
            println("❌ [Alipay] Coin product purchase error: ${e.message}")
            SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.Unknown(e))
        }
    }
    
    /**
     * Purchase subscription.
     * 
     * Uses Alipay SDK to purchase subscription.
     */
    override suspend fun purchaseSubscription(
        plan: SubscriptionPlan,
        cycle: BillingCycle,
        product: GetProductListBySubscriptionReplyProduct
    ): SubscriptionPurchaseResult {
        println("💳 [Alipay] Starting subscription purchase...")
        println("   - Plan: ${plan.rawValue}")
        println("   - Cycle: ${cycle.rawValue}")
        println("   - Product: ${product.name}")
        
        return try {
            // plan and cycle are only logged. The order string comes entirely from product.
            val signedOrderInfo = buildOrderInfo(product)
            val resultMap = pay(signedOrderInfo)
            parseResult(resultMap)
        } catch (e: Exception) {
            println("❌ [Alipay] Subscription purchase error: ${e.message}")
            SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.Unknown(e))
        }
    }
    
    /**
     * Restore purchases.
     * 
     * Note: Alipay doesn't have direct restore purchases feature.
     * Restore needs to be completed by checking subscription status from server.
     */
    override fun restorePurchases(): SubscriptionPurchaseResult {
        println("🔄 [Alipay] Restore purchases...")
        // Always a failure. Callers must take subscription state from the server.
        return SubscriptionPurchaseResult.Failure(
            SubscriptionPurchaseError.Unknown(
                Exception("Restore purchases not supported for Alipay. Please check subscription status from server.")
            )
        )
    }
}
