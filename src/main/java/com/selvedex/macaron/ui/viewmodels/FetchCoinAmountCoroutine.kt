/*
 * Fetches the current user's coin amount and stores it in the view model's mutableTimestamp field;
 * any failure is only logged, so the previous value stays.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Coin
import com.selvedex.macaron.shared.network.models.GetCoinSelfReq

internal suspend fun fetchCoinAmountCoroutine(viewModel: ChatListViewModel) {
    val _timestamp = viewModel.mutableTimestamp
    try {
        val coinApi = Coin(NetworkManager.shared)
        val response = coinApi.GetCoinSelf(GetCoinSelfReq())

        // A response without data stores 0 rather than leaving the old amount.
        _timestamp.value = response.data?.amount ?: 0L
        println("💰 ChatListViewModel: Coin amount fetched: ${_timestamp.value}")
    } catch (e: Exception) {
        println("❌ ChatListViewModel: Failed to fetch coin amount: ${e.message}")
    }
}
