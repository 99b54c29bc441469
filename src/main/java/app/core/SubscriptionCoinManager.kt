/*
 * Keeps one process-wide ViewModel that holds the signed-in user's subscription and coin balance,
 * and the app's sellable products, as StateFlows. It also runs coin purchases, subscription
 * purchases and restores. Auth changes drive loading: AUTHENTICATED fetches user data, and also
 * the product lists if they are still in the TrialPlan placeholder; any other state resets user
 * data. Purchase flows check the user id, set up the payment provider and pay. They then poll the
 * backend until the order or subscription shows as done, and only then refresh user data. The
 * isPurchasing and isRestoring flags are set around each flow and cleared in finally blocks, and a
 * call made while its flag is set returns a failure at once.
 */
package app.core

import android.app.Activity
import alipay.AlipayPaymentProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.config.Channel
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.PurchaseCancelledError
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError.Unknown
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult
import com.selvedex.macaron.shared.models.UserSubscriptionPlan
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Coin
import com.selvedex.macaron.shared.network.api.Order
import com.selvedex.macaron.shared.network.api.Product
import com.selvedex.macaron.shared.network.api.Subscriptions
import com.selvedex.macaron.shared.network.models.CreateOrderReply
import com.selvedex.macaron.shared.network.models.CreateOrderReq
import com.selvedex.macaron.shared.network.models.GetCoinSelfReq
import com.selvedex.macaron.shared.network.models.GetOrderSelfReq
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReq
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReq
import com.selvedex.macaron.shared.network.models.GetUserSubscriptionReq
import com.selvedex.macaron.shared.network.models.SendCoinRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.jvm.Volatile
import com.selvedex.macaron.payment.PaymentProvider

/**
 * Subscription & Coin State Management
 *
 * Unified management class for user subscription and coin data with simple initialization and query interface
 */
class SubscriptionCoinManager private constructor() : ViewModel() {

    companion object {
        @Volatile
        private var instance: SubscriptionCoinManager? = null

        val shared: SubscriptionCoinManager
            get() = instance ?: synchronized(this) {
                instance ?: SubscriptionCoinManager().also { instance = it }
            }

        /**
         * Alias of shared; both return the same instance.
         */
        fun getInstance(): SubscriptionCoinManager = shared
    }

    // MARK: - Dependencies

    private val subscriptionsApi by lazy { Subscriptions(NetworkManager.shared) }
    /**
     * Each API client is built on first use over NetworkManager.shared, so none is constructed
     * until a load, purchase or poll first needs it.
     */
    private val coinApi by lazy { Coin(NetworkManager.shared) }
    private val productApi by lazy { Product(NetworkManager.shared) }
    private val orderApi by lazy { Order(NetworkManager.shared) }
    /**
     * The payment provider is created once and kept for the life of this manager. Every purchase
     * and restore flow calls configure with the given, possibly null, Activity before any other
     * provider call.
     */
    private val paymentProvider: PaymentProvider by lazy { AlipayPaymentProvider() }

    // MARK: - User subscription and coin data state management

    private val _userState = MutableStateFlow<SubscriptionStatus>(ZeroDurationPlan.instance)
    /**
     * Starts as ZeroDurationPlan.instance, meaning no user data. It becomes Loaded after a
     * successful fetch and returns to ZeroDurationPlan.instance when auth leaves AUTHENTICATED.
     */
    val userState: StateFlow<SubscriptionStatus> = _userState.asStateFlow()

    /**
     * Only loadUserData sets this flag. refreshUserData reads it and skips while a load runs, but
     * never sets it itself.
     */
    private val _userLoading = MutableStateFlow(false)
    val userLoading: StateFlow<Boolean> = _userLoading.asStateFlow()

    // MARK: - App product data state management

    private val _productData = MutableStateFlow<PlanInfo>(TrialPlan.instance)
    /**
     * TrialPlan.instance means not loaded, and it is also restored after a failed load so a later
     * call retries. ProductDataLoading marks a fetch in flight, and ProductDataLoaded holds both
     * product lists.
     */
    val productData: StateFlow<PlanInfo> = _productData.asStateFlow()
    /**
     * Gives code in the same module write access to the backing flow, which bypasses the TrialPlan
     * guard in loadProductData.
     */
    internal val mutableProductData: MutableStateFlow<PlanInfo> get() = _productData

    // MARK: - Processing state management

    private val _isPurchasing = MutableStateFlow(false)
    /**
     * True while a coin or subscription purchase flow runs; the purchase methods reject a new
     * purchase while it is set.
     */
    val isPurchasing: StateFlow<Boolean> = _isPurchasing.asStateFlow()

    /**
     * Separate from isPurchasing, so a restore is not blocked by a running purchase and the
     * reverse.
     */
    private val _isRestoring = MutableStateFlow(false)
    val isRestoring: StateFlow<Boolean> = _isRestoring.asStateFlow()

    // MARK: - Computed properties

    private val productInfo: PlanInfo
        get() = _productData.value

    // MARK: - Initialization

    init {
        // Collecting a StateFlow first delivers its current value, so this collector also reacts
        // to the auth state present at launch.
        viewModelScope.launch {
            AuthManager.shared.authState.collect { authState -> onAuthStateChanged(authState) }
        }

        // Handles the current state synchronously as well, so startup may pass the same state
        // twice. The checks in loadUserData and loadProductData skip the repeat while the first
        // load is still pending.
        onAuthStateChanged(AuthManager.shared.authState.value)
    }

    /**
     * Authentication state change response
     */
    private fun onAuthStateChanged(authState: AuthState) {
        // Only AUTHENTICATED loads data; every other AuthState value resets user data. Product
        // data is left alone on logout, so it survives a relogin.
        when (authState) {
            AuthState.AUTHENTICATED -> {
                // Auto-load when user logs in
                loadUserData()
                // Products are fetched only from the TrialPlan state. Once loaded, or while
                // loading, they are not fetched again on later logins.
                if (_productData.value is TrialPlan) {
                    loadProductData()
                }
            }

            else -> {
                println("🔄 SubscriptionCoinManager: Resetting user subscription and coin state")
                // Clearing userLoading lets the next login start a fresh load at once. A load
                // already running is not cancelled, and its finally block clears the flag again.
                _userState.value = ZeroDurationPlan.instance
                _userLoading.value = false
            }
        }
    }

    // MARK: - Public interface

    /**
     * Load app product data
     */
    fun loadProductData() {
        // Only the TrialPlan state starts a fetch; ProductDataLoading and ProductDataLoaded both
        // return here.
        if (_productData.value !is TrialPlan) {
            println("🔄 SubscriptionCoinManager: Product data already loaded or loading, skipping...")
            return
        }
        println("🛍️ SubscriptionCoinManager: Loading app product data...")
        // Set synchronously before launching, so a second call made before the coroutine runs
        // already sees ProductDataLoading and returns.
        _productData.value = ProductDataLoading

        viewModelScope.launch {
            try {
                // The two list requests run one after the other. A null data or null list becomes
                // an empty list rather than an error. So the state can be Loaded with empty lists,
                // and it is not refetched after that because it is no longer TrialPlan.
                val subscriptionProducts = productApi.GetProductListBySubscription(GetProductListBySubscriptionReq()).data?.productList ?: emptyList()
                val coinProducts = productApi.GetProductListByCoin(GetProductListByCoinReq()).data?.productList ?: emptyList()
                _productData.value = ProductDataLoaded(subscriptionProducts, coinProducts)
            } catch (e: Exception) {
                println("❌ SubscriptionCoinManager: Failed to load product data: ${e.message}")
                // Any exception from either request falls back to TrialPlan, so the next auth
                // change or call can retry.
                _productData.value = TrialPlan.instance
            }
        }
    }

    /**
     * Load user subscription and coin data
     */
    fun loadUserData() {
        // Checked and then set on the calling thread with no suspension in between, so a second
        // call on the same thread is rejected until the launched load finishes.
        if (_userLoading.value) {
            println("🔄 SubscriptionCoinManager: User data already loading, skipping...")
            return
        }

        println("📊 SubscriptionCoinManager: Loading user subscription and coin data...")
        _userLoading.value = true

        viewModelScope.launch {
            try {
                // Subscription and coin data are fetched in sequence. If either call throws,
                // userState keeps its previous value. A null coin reply gives a balance of 0,
                // while the subscription data is stored even if it is null.
                val subscriptionResponse = subscriptionsApi.GetUserSubscription(GetUserSubscriptionReq())
                val coinSelfResponse = coinApi.GetCoinSelf(GetCoinSelfReq())
                _userState.value = Loaded(subscriptionResponse.data, coinSelfResponse.data?.amount ?: 0)
            } catch (e: Exception) {
                println("❌ SubscriptionCoinManager: Failed to load user data: ${e.message}")
            } finally {
                // Cleared on success and on failure alike, so a failed load never blocks later
                // loads or silent refreshes.
                _userLoading.value = false
            }
        }
    }
    /**
     * Log current state (debug use)
     */
    fun logState() {
        println("📊 SubscriptionCoinManager Current State:")
        println("   - Auth State: ${AuthManager.shared.authState.value}")
        println("   - User Data State: ${_userState.value}")
        println("   - Product Data State: ${_productData.value}")
        println("   - Coin Amount: ${_userState.value.coinAmount}")
        println("   - Subscription Plan: ${_userState.value.subscriptionPlan?.rawValue ?: "N/A"}")
        // Reads through productInfo, so the counts come from whichever PlanInfo state is current,
        // placeholders included.
        println("   - Available Subscription Products: ${productInfo.products.count()}")
        println("   - Available Coin Products: ${productInfo.coinProducts.count()}")
        println("   - Is Processing Purchase: ${_isPurchasing.value}")
        println("   - Is Processing Restore: ${_isRestoring.value}")
    }

    // MARK: - Coin product purchase

    /**
     * Purchase coin product
     * @param productId Product ID
     * @param productName Product name
     * @return PurchaseResult Purchase result
     */
    suspend fun purchaseCoinProduct(productId: String, productName: String, activity: Activity?): SubscriptionPurchaseResult {
        // A second purchase while the flag is set gets an Unknown failure rather than waiting.
        // This check also blocks a coin purchase during a subscription purchase.
        if (isPurchasing.value) {
            return SubscriptionPurchaseResult.Failure(Unknown(Exception("Purchase already in progress")))
        }

        // Set before the try, so the finally clears it on every path out of the try, early returns
        // included.
        setProcessingPurchase(true)

        try {
            // 1. Check user authentication state
            val userId = AuthManager.shared.currentUserId
            // A null or empty user id stops the flow before the provider or the order API is
            // touched.
            if (userId.isNullOrEmpty()) {
                println("❌ User not authenticated")
                return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.AuthenticationRequired)
            }

            // 2. Find corresponding coin product
            val coinProduct = productInfo.coinProducts.find { it.storeProductId == productId}
                ?: return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.ProductNotFound)

            // 3. Configure Alipay SDK
            paymentProvider.configure(activity)
            // coinProduct serves only as a presence check. A productId absent from the loaded coin
            // list fails with ProductNotFound, and that includes the case where products are still
            // TrialPlan or loading. The provider is then configured and logged in before any order
            // exists.
            paymentProvider.login(userId)

            // 4. Create coin product order
            val orderResponse = createCoinOrder(productId)
            // The server order is created first, so its orderId can be attached to the provider
            // and its alipayParam passed into the payment call.
            paymentProvider.setAttributes(orderResponse.orderId)

            // 5. Execute Alipay coin product purchase
            val paymentResult = paymentProvider.purchaseCoin(
                productId,
                productName,
                orderResponse.alipayParam
            )

            // 6. Handle purchase result
            if (paymentResult !is SubscriptionPurchaseResult.Success) {
                // Cancelled and Failure results from the provider are returned unchanged. A
                // provider Success still needs the backend to report the order as success.
                return paymentResult
            }
            // If polling runs out, the result is VerificationFailed even though the provider
            // reported a payment.
            if (!pollOrderStatus(orderResponse.orderId)) {
                return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.VerificationFailed)
            }
            // Runs only after the backend confirms the order, so the refreshed balance should
            // include the purchased coins.
            refreshUserData()
            return SubscriptionPurchaseResult.Success("Coin purchase successful")

        } catch (e: PurchaseCancelledError) {
            // A cancel thrown as PurchaseCancelledError maps to Cancelled instead of a Failure.
            println("🚫 Purchase cancelled by user")
            return SubscriptionPurchaseResult.Cancelled
        } catch (e: Exception) {
            println("❌ Unknown purchase error: ${e.message}")
            return SubscriptionPurchaseResult.Failure(Unknown(e))
        } finally {
            // Runs on every exit, so the purchase flag never stays set after an error.
            setProcessingPurchase(false)
        }
    }

    /**
     * 创建金币产品订单
     * @param productId 产品ID
     * @return Order creation response
     */
    private suspend fun createCoinOrder(productId: String): CreateOrderReply {
        // 通过productId 查找对应的产品信息
        val productInfo = productInfo.coinProducts.find { it.storeProductId == productId }
            ?: throw Exception("Product not found")
        // The product is looked up by its store id but the order is created with its productId, a
        // separate field. A missing product throws, and the caller turns that into an Unknown
        // failure.
        println("📝 Creating coin product order for product: ${productInfo.productId}")

        // The pay method depends only on the build channel: Channel.CHINA sends "alipay" and every
        // other channel sends the other value.
        val response =
            Order(NetworkManager.shared).CreateOrder(
                CreateOrderReq(
                    productId = productInfo.productId,
                    payMethod =
                        when (AppVersion.channelEnum) {
                            Channel.CHINA -> "alipay"
                            // Any other channel -> apple_pay
                            else -> "apple_pay"
                        },
                )
            )
        // A reply without data throws with the server's message, which purchaseCoinProduct reports
        // as an Unknown failure.
        val orderData = response.data ?: throw Exception("Order creation failed: ${response.message}")

        println("✅ Coin product order created successfully with ID: ${orderData.orderId}")
        return orderData
    }

    // MARK: - Subscription management

    /**
     * 购买订阅
     * @param plan 订阅计划
     * @param cycle 计费周期
     * @return PurchaseResult 购买结果
     */
    suspend fun purchaseSubscription(
        plan: SubscriptionPlan,
        cycle: BillingCycle,
        activity: Activity?
    ): SubscriptionPurchaseResult {
        // Both this check and the product and same-plan checks below return before the purchase
        // flag is set, so they leave it untouched.
        if (isPurchasing.value) {
            return SubscriptionPurchaseResult.Failure(Unknown(Exception("Purchase already in progress")))
        }
        // 获取对应的产品ID
        val product = plan.getProduct(cycle, productInfo.products)
            ?: return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.ProductNotFound)
        // A null plan.getProduct result for this cycle and the loaded subscription products has
        // already returned ProductNotFound. If the chosen store product equals the user's current
        // plan's product id, the user is sent to restore instead of buying it again. With no
        // current plan, the right side is null.
        if (product.storeProductId == userState.value.subscriptionPlan?.getProductId()) {
            // 同一版本重复购买的话
            return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.ShouldRestoreSubscription)
        }
        // Set only after the cheap checks pass; the finally below clears it on every path through
        // the try.
        setProcessingPurchase(true)

        try {
            // 1. 检查用户认证状态
            val userId = AuthManager.shared.currentUserId
            // Same auth rule as the coin flow: a null or empty user id returns
            // AuthenticationRequired.
            if (userId.isNullOrEmpty()) {
                println("❌ User not authenticated")
                return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.AuthenticationRequired)
            }

            // 2. 配置Alipay SDK
            paymentProvider.configure(activity)

            // 3. 检查用户是否可以购买
	            when (paymentProvider.checkSubscription(userState.value.subscriptionPlan)) {
	                // The provider judges the user's current plan. Only CAN_PURCHASE continues and
	                // logs the user in; the other two results return before any login.
	                com.selvedex.macaron.shared.models.SubscriptionCheckResult.APPLE_ID_MISMATCH -> {
	                    return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.AppleIdMismatch)
	                }
	                com.selvedex.macaron.shared.models.SubscriptionCheckResult.SHOULD_RESTORE_SUBSCRIPTION -> {
	                    return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.ShouldRestoreSubscription)
	                }
	                com.selvedex.macaron.shared.models.SubscriptionCheckResult.CAN_PURCHASE -> {
	                    // 用户可以购买，继续流程。
	                    paymentProvider.login(userId)
	                }
	            }
            // Subscriptions have no server order beforehand, so null is passed where the coin flow
            // passes the orderId.
            paymentProvider.setAttributes(null)
            // 4. 执行Alipay内购
            val paymentResult = paymentProvider.purchaseSubscription(
                plan,
                cycle,
                product
            )

            // 5. 处理购买结果
            if (paymentResult is SubscriptionPurchaseResult.Success) {
                // Polls the backend until the user's active subscription matches this store
                // product id; a timeout returns VerificationFailed.
                if (!pollSubscriptionStatus(product.storeProductId)) {
                    return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.VerificationFailed)
                }
                val planType = UserSubscriptionPlan.fromRawValue(product.productPlan)
                // Runs only after verification, so userState then shows the new plan.
                refreshUserData()
                return SubscriptionPurchaseResult.Success("Subscription activated successfully")
            }
            // Cancelled and Failure results from the provider are passed on as they are.
            return paymentResult

        } catch (e: PurchaseCancelledError) {
            // Same mapping as in the coin flow: a thrown PurchaseCancelledError becomes Cancelled.
            println("🚫 Purchase cancelled by user")
            return SubscriptionPurchaseResult.Cancelled
        } catch (e: Exception) {
            println("❌ Unknown purchase error: ${e.message}")
            // Any other exception, including errors thrown by the provider or by polling, is
            // wrapped as Unknown.
            return SubscriptionPurchaseResult.Failure(Unknown(e))
        } finally {
            // Clears the purchase flag on every exit from the try.
            setProcessingPurchase(false)
        }
    }

    /**
     * Restore purchases and verify transactions.
     * @return PurchaseResult Restore purchases result
     */
    suspend fun restorePurchases2(activity: Activity?): SubscriptionPurchaseResult {
        // Guards only against a second restore; a purchase in progress does not block it.
        if (isRestoring.value) {
            println("⚠️ Restore already in progress")
            return SubscriptionPurchaseResult.Failure(Unknown(Exception("Restore already in progress")))
        }

        println("🔄 Starting restore purchases process...")

        // Set before the try, so the finally clears it on every return path.
        setProcessingRestore(true)

        try {
            // 1. 检查用户认证状态
            val userId = AuthManager.shared.currentUserId
            // Restore needs the same signed-in user id as the purchase flows.
            if (userId.isNullOrEmpty()) {
                println("❌ [RestorePurchases] User not authenticated")
                return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.AuthenticationRequired)
            }
            println("✅ [RestorePurchases] User authenticated: $userId")

            // 2. 配置Alipay SDK
            println("🔧 [RestorePurchases] Configuring payment provider...")
            paymentProvider.configure(activity)
            println("✅ [RestorePurchases] Payment provider configured")

            println("🔐 [RestorePurchases] Logging in to payment system...")
            // Unlike purchaseSubscription, the login here runs unconditionally, with no
            // checkSubscription step before it.
            paymentProvider.login(userId)
            println("✅ [RestorePurchases] Logged in to payment system")
            // No server order applies to a restore, so null is passed.
            paymentProvider.setAttributes(null)

            // 3. 获取用户当前信息
            println("📋 [RestorePurchases] Getting current customer info...")
            val customerInfo = paymentProvider.getCustomerInfo()

            // 4. 恢复购买
            println("🔄 [RestorePurchases] Calling restorePurchases()...")
            // The provider's own result decides the path. Non-Success results are returned as they
            // are at the end.
            val paymentResult = paymentProvider.restorePurchases()
            println("✅ [RestorePurchases] RestorePurchases completed")

            // 5. 处理恢复结果
            if (paymentResult is SubscriptionPurchaseResult.Success) {
                // Verify the restored subscription with the backend, if the provider reports one
                val updatedCustomerInfo = paymentProvider.getCustomerInfo()
                // Only the first active subscription id the provider reports is verified. If the
                // info, the list or its first entry is null or missing, verification is skipped
                // and the provider's Success is returned unchanged.
                val restoredProductId = updatedCustomerInfo?.activeSubscriptions?.firstOrNull()
                if (restoredProductId != null) {
                    // An exception escaping the poll maps to VerificationFailed rather than to the
                    // outer Unknown.
                    val isVerified = try {
                        pollSubscriptionStatus(restoredProductId)
                    } catch (e: Exception) {
                        println("⚠️ [RestorePurchases] Error verifying subscription $restoredProductId: ${e.message}")
                        return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.VerificationFailed)
                    }
                    // Reports Success only when the backend shows this product as active. The user
                    // data is refreshed before returning.
                    if (isVerified) {
                        println("✅ [RestorePurchases] Subscription $restoredProductId verified successfully!")
                        println("🔄 [RestorePurchases] Refreshing user data...")
                        refreshUserData()
                        println("✅ [RestorePurchases] User data refreshed")
                        return SubscriptionPurchaseResult.Success("Subscription restored successfully")
                    }
                    // Reached when 15 polls pass without the backend showing the restored product
                    // as active.
                    println("❌ [RestorePurchases] Subscription $restoredProductId verification failed")
                    return SubscriptionPurchaseResult.Failure(SubscriptionPurchaseError.VerificationFailed)
                }
            }

            // Reached for non-Success provider results, or for a Success with no active
            // subscription to verify.
            return paymentResult

        } catch (e: Exception) {
            // There is no separate cancel branch here, so every caught exception becomes an
            // Unknown failure.
            println("❌ [RestorePurchases] Error: ${e.message}")
            println("❌ [RestorePurchases] Error type: ${e::class.java.simpleName}")
            return SubscriptionPurchaseResult.Failure(Unknown(e))
        } finally {
            // Clears the restore flag on every exit, including failed restores.
            setProcessingRestore(false)
            println("🔄 Restore purchases process completed")
        }
    }

    // MARK: - Internal methods

    private fun setProcessingPurchase(processing: Boolean) {
        // These two setters are the only writers of the purchase and restore flags.
        _isPurchasing.value = processing
    }

    private fun setProcessingRestore(processing: Boolean) {
        _isRestoring.value = processing
    }

    /**
     * 获取用户信息
     */
    suspend fun refreshUserData() {
        // Only refresh user data if user is authenticated
        if (AuthManager.shared.authState.value != com.selvedex.macaron.shared.managers.AuthState.AUTHENTICATED) {
            // Any state other than AUTHENTICATED leaves userState as it is and returns.
            println("⚠️ SubscriptionCoinManager: Cannot refresh user data - user not authenticated")
            return
        }

        // Skips while loadUserData is running, since that load will also write userState.
        if (_userLoading.value) {
            println("🔄 SubscriptionCoinManager: User data already loading, skipping silent refresh...")
            return
        }

        // Unlike loadUserData, this runs in the caller's coroutine, so callers wait for it. It
        // does not set userLoading.
        println("🔄 SubscriptionCoinManager: Silent refreshing user subscription and coin data...")


        // Both fetches must succeed before userState changes. On any error the old state stays and
        // the error is only logged.
        try {
            // 1. Load user subscription data
            val subscriptionResponse = subscriptionsApi.GetUserSubscription(GetUserSubscriptionReq())
            val subscriptionData = subscriptionResponse.data

            // 2. Load user coin data
            val coinSelfResponse = coinApi.GetCoinSelf(GetCoinSelfReq())
            val coinSelfData = coinSelfResponse.data


            // 3. Update user data state
            _userState.value = Loaded(subscriptionData, coinSelfData?.amount ?: 0)
            // Reaching this log means userState was replaced; a null coin reply stored a balance
            // of 0.
            println("✅ SubscriptionCoinManager: User data silently refreshed successfully")
            println("   - Subscription: ${subscriptionData?.subscription?.plan ?: "N/A"}")
            println("   - Coin Amount: ${coinSelfData?.amount ?: 0}")

        } catch (error: Exception) {
            println("❌ SubscriptionCoinManager: Failed to silently refresh user data: ${error.message}")
        }
    }

    /**
     * Poll to check if order status has been updated
     */
    private suspend fun pollOrderStatus(orderId: String): Boolean {
        // Up to 15 checks with 2 seconds between them and no wait after the last one. The worst
        // case is 14 × 2 s = 28 s of waiting plus request time.
        val order = Order(NetworkManager.shared)
        val maxAttempts = 15
        val delayMs = 2000 // 2 seconds

        for (attempt in 0 until maxAttempts) {
            println("🔄 Polling order status (attempt ${attempt + 1}/$maxAttempts) for order: $orderId")
            try {

                val response = order.GetOrderSelf(GetOrderSelfReq(orderId = orderId))
                val orderInfo = response.data
                println("📄 Order status: ${orderInfo?.orderStatus}")

                // Only the exact status "success" ends polling early. Any other status, or a reply
                // with null data, counts as not yet done.
                if (orderInfo?.orderStatus == "success") {
                    println("✅ Order verification successful!")
                    return true
                }

                // Skipping the wait after the final attempt returns false without an extra
                // 2-second delay.
                if (attempt < maxAttempts - 1) {
                    delay(delayMs.toLong())
                }
            } catch (e: Exception) {
                // A failed request does not stop polling. It waits the same 2 seconds and counts
                // as a used attempt.
                println("⚠️ Error polling order status: ${e.message}")
                if (attempt < maxAttempts - 1) {
                    delay(delayMs.toLong())
                }
            }
        }

        println("❌ Order verification failed after $maxAttempts attempts")
        return false
    }

    /**
     * Poll to check if subscription status has been updated
     */
    private suspend fun pollSubscriptionStatus(productId: String): Boolean {
        // Same timing as order polling: 15 attempts 2 seconds apart, about 28 s of waiting at
        // most.
        val maxAttempts = 15
        val delayMs = 2000 // 2 seconds

        for (attempt in 0 until maxAttempts) {
            println("🔄 Polling subscription status (attempt ${attempt + 1}/$maxAttempts)")
            try {
                val response = subscriptionsApi.GetUserSubscription(GetUserSubscriptionReq())
                val data = response.data
                val sub = data?.subscription

                // A reply without data or without a subscription counts as not ready and moves on
                // to the next attempt.
                if (data != null && sub != null) {
                    println("📄 Current subscription plan: ${sub.plan}")
                    println("📄 Current subscription status: ${sub.status}")

                    // Parse the plan type to extract the product ID from the plan raw value
                    val userPlan = UserSubscriptionPlan.fromRawValue(sub.plan)
                    // A plan string that UserSubscriptionPlan.fromRawValue cannot parse gives
                    // null. It is logged and treated as not ready, not as a failure.
                    if (userPlan != null) {
                        // Check if subscription is active
                        if (userPlan.getProductId() == productId && sub.status == "active") {
                            println("✅ Subscription verification successful!")
                            return true
                        } else if (userPlan.getProductId() == productId) {
                            println("⏳ Subscription found but status is: ${sub.status}")
                        }
                    } else {
                        println("⚠️ Unknown subscription plan: ${sub.plan}")
                    }
                } else {
                    println("⏳ No subscription found yet, continuing to poll...")
                }

                // No wait after the final attempt, so false returns right after the last check.
                if (attempt < maxAttempts - 1) {
                    delay(delayMs.toLong())
                }
            } catch (e: Exception) {
                // Request errors are logged and count as a used attempt, never as a hard failure.
                println("⚠️ Error polling subscription status: ${e.message}")
                if (attempt < maxAttempts - 1) {
                    delay(delayMs.toLong())
                }
            }
        }

        println("❌ Subscription verification failed after $maxAttempts attempts")
        return false
    }

    /**
     * Claim Discord community join reward
     * This will send a coin reward to the user for joining the Discord community
     */
    suspend fun claimDiscordReward(): Boolean {
        // Sends a SendCoin request with a fixed coinProductType and returns whether that call
        // finished without throwing. The reply body is not examined.
        println("🎁 SubscriptionCoinManager: Claiming Discord reward...")

        try {
            // The reward is chosen by the coinProductType value only; no product id, amount or
            // user id is set on the request here.
            val req = SendCoinRequest(
                coinProductType = "join_discord_reward",
            )
            coinApi.SendCoin(req)
            println("✅ SubscriptionCoinManager: Successfully claimed Discord reward")
            // Refresh user data to get updated coin balance
            refreshUserData()
            // refreshUserData swallows its own errors and may skip, so true does not mean
            // userState already shows the new balance.
            return true
        } catch (e: Exception) {
            println("❌ SubscriptionCoinManager: Failed to claim Discord reward: ${e.message}")
            // Any exception from SendCoin maps to false; a failure thrown by the refresh is
            // already caught inside refreshUserData.
            return false
        }
    }

}
