// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Options passed to initSDK. */
class V2TIMSDKConfig {
    var logListener: V2TIMLogListener? = null

    companion object {
        const val V2TIM_LOG_INFO = 4
    }
}
