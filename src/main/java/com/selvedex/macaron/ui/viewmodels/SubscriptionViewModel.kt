/*
 * Exposes the coin manager's product data, the coin balance from its user state, and its
 * purchasing flag to the UI as StateFlows, along with message and status flows that the UI can
 * observe. Each derived flow is shared in viewModelScope only while it has subscribers and stays
 * active for 5 seconds after the last subscriber leaves. Until the first value arrives, each flow
 * shows its given default. When the view model is built, unless product data is already loading,
 * it resets that data and starts a reload.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import app.core.ProductDataLoading
import app.core.SubscriptionCoinManager
import app.core.TrialPlan

class SubscriptionViewModel : ViewModel() {

    val coinManager: SubscriptionCoinManager = SubscriptionCoinManager.getInstance()

    val _message: MutableStateFlow<String?> = MutableStateFlow(null)

    val message: StateFlow<String?> = _message.asStateFlow()

    val _status: MutableStateFlow<AlertInfo?> = MutableStateFlow(null)

    val status: StateFlow<AlertInfo?> = _status.asStateFlow()

    val products: StateFlow<List<Any>>

    val coinBalance: StateFlow<Long>

    val isRefreshing: StateFlow<Boolean>

    val isPurchasing: StateFlow<Boolean>

    init {
        val productData = coinManager.productData
        // the second argument selects which value is derived from the source flow
        products = SubscriptionFlowMapper<List<Any>>(productData, 0).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            emptyList()
        )
        // Unlike the products and isRefreshing flows, which read productData, this one reads the
        // manager's userState.
        coinBalance = SubscriptionFlowMapper<Long>(coinManager.userState, 1).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            0L
        )
        isRefreshing = SubscriptionFlowMapper<Boolean>(productData, 2).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )
        isPurchasing = coinManager.isPurchasing.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            false
        )
        // reset the product state and reload it
        if (productData.value !is ProductDataLoading) {
            println("🔄 SubscriptionCoinManager: Force refreshing product data...")
            // The reset value is written before loadProductData is called, so any product state
            // that the load then writes replaces it.
            coinManager.mutableProductData.value = TrialPlan.instance
            coinManager.loadProductData()
        }
    }
}
