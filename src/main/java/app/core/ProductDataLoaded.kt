package app.core

import com.selvedex.macaron.shared.network.models.GetProductListByCoinReplyProduct
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct

/**
 * Product data once loaded: the subscription products (also given by products()) and the coin
 * products. It carries no duration and no features.
 */
class ProductDataLoaded(
    val subscriptionProducts: List<GetProductListBySubscriptionReplyProduct>,
    val coinProducts: List<GetProductListByCoinReplyProduct>
) : PlanInfo() {
    override fun durationMillis(): Long = 0

    override fun features(): List<Any?> = emptyList()

    override fun products(): List<Any?> = subscriptionProducts
}

/**
 * The subscription products of any product data state; empty until loaded.
 */
val PlanInfo.products: List<GetProductListBySubscriptionReplyProduct>
    get() = (this as? ProductDataLoaded)?.subscriptionProducts ?: emptyList()

/**
 * The coin products of any product data state; empty until loaded.
 */
val PlanInfo.coinProducts: List<GetProductListByCoinReplyProduct>
    get() = (this as? ProductDataLoaded)?.coinProducts ?: emptyList()
