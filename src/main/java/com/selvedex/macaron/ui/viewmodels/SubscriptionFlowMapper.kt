package com.selvedex.macaron.ui.viewmodels

import app.core.PlanInfo
import app.core.ProductDataLoading
import app.core.SubscriptionStatus
import app.core.coinAmount
import app.core.coinProducts
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Derives one value of the shop from a SubscriptionCoinManager flow: selector 0 the coin products of
 * the product data, 1 the coin balance of the user state, 2 whether the product data is loading.
 */
class SubscriptionFlowMapper<T>(private val source: Flow<Any?>, private val selector: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { value ->
            val mapped: Any? = when (selector) {
                0 -> (value as PlanInfo).coinProducts
                1 -> (value as SubscriptionStatus).coinAmount
                else -> value is ProductDataLoading
            }
            collector.emit(mapped as T)
        }
    }
}
