// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): payment is a service not run here, so no
// payment is ever made. payV2 answers Alipay's "order payment failed" status (4000); the backend keeps the order unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /** Alipay's result map (resultStatus, result, memo) for [orderInfo]: always unpaid. */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "4000", "result" to "", "memo" to "Alipay is not available")
}
