// Stand-in for Alipay's AlipayApi (com.alipay.sdk:alipaysdk-android): the app id is only noted, as no Alipay
// service runs here.
package com.alipay.sdk.app

import android.content.Context

open class AlipayApi {
    companion object {
        @JvmStatic
        fun registerApp(context: Context, appId: String) {
            println("[Alipay stand-in] registerApp $appId")
        }
    }
}
