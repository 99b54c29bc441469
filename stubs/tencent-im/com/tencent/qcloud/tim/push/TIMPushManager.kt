// Stand-in for the Tencent IM SDK push (com.tencent.qcloud.tim.push), which is not served here. Only the members the app calls.
package com.tencent.qcloud.tim.push

import android.content.Context

/** Push registration, kept in memory. Callbacks answer at once, on the calling thread. */
class TIMPushManager private constructor() {
    @Volatile private var registeredAppID: Int? = null

    /** Records the registration; fails for a missing context or an empty app key. */
    fun registerPush(context: Context?, sdkAppId: Int, appKey: String?, callback: TIMPushCallback<*>?) {
        if (context == null || appKey.isNullOrEmpty()) {
            callback?.onError(ERR_INVALID_PARAMETERS, "invalid context or appKey", null)
            return
        }
        registeredAppID = sdkAppId
        callback?.onSuccess(null)
    }

    /** Drops the registration. */
    fun unRegisterPush(callback: TIMPushCallback<*>?) {
        registeredAppID = null
        callback?.onSuccess(null)
    }

    companion object {
        const val ERR_INVALID_PARAMETERS = 6017

        private val instance = TIMPushManager()

        @JvmStatic
        fun getInstance(): TIMPushManager = instance
    }
}
