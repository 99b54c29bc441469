// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

import android.content.Context

/**
 * Entry point of the SDK. Everything lives in this process: initSDK records the app ID and config,
 * login/logout keep the signed-in user in memory. Callbacks answer at once, on the calling thread.
 */
class V2TIMManager private constructor() {
    @Volatile private var sdkAppID: Int = 0
    @Volatile private var config: V2TIMSDKConfig? = null
    @Volatile private var loginUser: String? = null

    /** Records the app ID and config; fails for an app ID of 0 or less, as the SDK does. */
    fun initSDK(context: Context?, sdkAppID: Int, config: V2TIMSDKConfig?): Boolean {
        if (context == null || sdkAppID <= 0) return false
        this.sdkAppID = sdkAppID
        this.config = config
        config?.logListener?.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, "initSDK: sdkAppID=$sdkAppID")
        return true
    }

    /** Signs [userID] in. Fails before initSDK has succeeded or with an empty user ID or signature. */
    fun login(userID: String?, userSig: String?, callback: V2TIMCallback?) {
        when {
            sdkAppID <= 0 -> callback?.onError(ERR_SDK_NOT_INITIALIZED, "sdk not init")
            userID.isNullOrEmpty() || userSig.isNullOrEmpty() -> callback?.onError(ERR_INVALID_PARAMETERS, "invalid userID or userSig")
            else -> {
                loginUser = userID
                config?.logListener?.onLog(V2TIMSDKConfig.V2TIM_LOG_INFO, "login: userID=$userID")
                callback?.onSuccess()
            }
        }
    }

    /** Signs the current user out. */
    fun logout(callback: V2TIMCallback?) {
        loginUser = null
        callback?.onSuccess()
    }

    /** The signed-in user ID, or null. */
    fun getLoginUser(): String? = loginUser

    companion object {
        const val ERR_INVALID_PARAMETERS = 6017
        const val ERR_SDK_NOT_INITIALIZED = 6013

        private val instance = V2TIMManager()
        private val groupManager = V2TIMGroupManager()
        private val conversationManager = V2TIMConversationManager()

        @JvmStatic
        fun getInstance(): V2TIMManager = instance

        @JvmStatic
        fun getGroupManager(): V2TIMGroupManager = groupManager

        @JvmStatic
        fun getConversationManager(): V2TIMConversationManager = conversationManager
    }
}
