/*
 * Loads either the store product lists (kind 0) or the user's subscription and coin balance (any
 * other kind) and publishes the result into the manager's state holders. Each load calls its APIs
 * one after the other and replaces missing data with empty lists or zero. Any exception publishes
 * a failure or empty state instead. Only the user load clears the loading flag, and it does so
 * whether or not the load succeeds.
 */
package app.core

import com.selvedex.macaron.shared.network.models.GetCoinSelfReq
import com.selvedex.macaron.shared.network.models.GetProductListByCoinReq
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReq
import com.selvedex.macaron.shared.network.models.GetUserSubscriptionReq

class SubscriptionLoader(private val kind: Int, private val manager: SubscriptionCoinManager) {
    suspend fun load(): Unit {
        when (kind) {
            0 -> this.loadProductData()
            else -> this.loadUserData()
        }
    }

    // 加载产品数据
    private suspend fun loadProductData() {
        try {
            // 调用订阅商品列表和金币商品列表API
            val SubscriptionResponse = manager.orderApi.GetProductListBySubscription(
                GetProductListBySubscriptionReq()
            )
            // Runs after the subscription call; an exception from either request skips straight to
            // the catch, so nothing partial is published.
            val CoinResponse = manager.orderApi.GetProductListByCoin(
                GetProductListByCoinReq()
            )

            val SubscriptionReq = SubscriptionResponse.data
            val OrderRes = SubscriptionReq?.productList ?: emptyList()
            val OrderReq = CoinResponse.data
            val ResultInfo = OrderReq?.productList ?: emptyList()

            // The bonus coin amount comes from the subscription reply and defaults to 0 when that
            // reply carries no data.
            manager.productData.value = CoinStoreLoaded(
                SubscriptionReq?.bonusCoinProductAmount ?: 0L,
                OrderRes,
                ResultInfo
            )
            println("✅ SubscriptionCoinManager: Product data loaded successfully")
            println("   - Subscription products: ${SubscriptionResponse.data?.productList?.size ?: 0}")
            println("   - Coin products: ${CoinResponse.data?.productList?.size ?: 0}")
        } catch (e: Exception) {
            println("❌ SubscriptionCoinManager: Failed to load product data: ${e.message}")
            manager.productData.value = ProductLoadFailed
        }
    }

    // 加载用户数据
    private suspend fun loadUserData() {
        try {
            // 调用用户订阅和金币状态API
            val subResponse = manager.subscriptionsApi.GetUserSubscription(
                GetUserSubscriptionReq()
            )
            val coinResponse = manager.coinApi.GetCoinSelf(GetCoinSelfReq())

            // Missing coin data is published as a balance of 0.
            manager.userState.value = Loaded(
                subResponse.data,
                coinResponse.data?.amount ?: 0L
            )
            println("✅ SubscriptionCoinManager: User data loaded successfully")
            println("   - Subscription: ${subResponse.data?.subscription?.plan ?: "N/A"}")
            println("   - Coin Amount: ${coinResponse.data?.amount ?: 0L}")
        } catch (e: Exception) {
            println("❌ SubscriptionCoinManager: Failed to load user data: ${e.message}")
            manager.userState.value = Empty
        } finally {
            // Cleared in finally, so the flag is reset on success, on a caught exception and on
            // any other throwable.
            manager.userLoading.value = false
        }
    }
}
