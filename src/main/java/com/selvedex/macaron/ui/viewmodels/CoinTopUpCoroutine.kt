/*
 * Runs one coin top-up purchase on behalf of a SubscriptionViewModel. It first logs an analytics
 * click carrying the coin amount, whatever the outcome. It then asks the view model's coinManager
 * to buy the product and turns the result into an AlertInfo written to the view model's _status.
 * Success and failure each publish an alert, while cancellation leaves _status untouched, so no
 * alert is raised.
 */
package com.selvedex.macaron.ui.viewmodels

import android.app.Activity

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.SubscriptionPurchaseError
import com.selvedex.macaron.shared.models.SubscriptionPurchaseResult

import billing.CoinPurchaseRequest

/**
  * 购买币
 */
suspend fun coinTopUpCoroutine(
    request: CoinPurchaseRequest,
    viewModel: SubscriptionViewModel,
    activity: Activity?
) {
    // Local alias for the view model's mutable status; the success and failure branches below both
    // write to it.
    val _status = viewModel._status
    MixpanelManager.shared.trackEvent(
        MixpanelEvent.ClickAlmondTopUp(request.coinAmount.toString())
    )

    // 调用 coinManager 进行购买
    val result = viewModel.coinManager.purchaseCoinProduct(
        productId = request.productId,
        productName = request.productName,
        activity = activity
    )

    // Only these three outcomes are handled, and each one only logs and possibly sets _status.
    when (result) {
        is SubscriptionPurchaseResult.Success -> {
            // 购买成功
            println("✅ Coin purchase successful: ${result.message}")
            _status.value = AlertInfo(
                title = StringManager.getString(StringKey.SubscriptionCoinViewCoinPurchaseSuccess),
                message = result.message,
                isSuccess = true
            )
        }

        is SubscriptionPurchaseResult.Failure -> {
            // 购买失败
            println("❌ Coin purchase failed: ${result.error}")
            // 网络错误时使用国际化消息
            val errorMessage = if (result.error is SubscriptionPurchaseError.NetworkError) {
                // Network errors get the localized text, and every other error shows its own
                // message; the title always comes from the error itself.
                StringManager.getString(StringKey.SubscriptionCoinViewNetworkError)
            } else {
                result.error.message
            }
            _status.value = AlertInfo(
                title = result.error.title,
                message = errorMessage,
                isSuccess = false
            )
        }

        is SubscriptionPurchaseResult.Cancelled -> {
            // 用户取消
            println("🚫 Coin purchase cancelled by user")
            // 不显示提示
        }
    }
}
