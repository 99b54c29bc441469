// Stand-in for the Tencent IM SDK push (com.tencent.qcloud.tim.push), which is not served here. Only the members the app calls.
package com.tencent.qcloud.tim.push

import android.content.Context
import standin.im.ImCloud
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Push registration, kept in memory. While registered, the pushes the IM service (standin.im.ImCloud) sends the
 * signed-in user for group messages reach the push listeners (on the main thread). Callbacks answer at once, on
 * the calling thread.
 */
class TIMPushManager private constructor() {
    @Volatile private var registeredAppID: Int? = null
    private val listeners = CopyOnWriteArrayList<TIMPushListener>()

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

    fun addPushListener(listener: TIMPushListener?) {
        if (listener != null && listener !in listeners) listeners += listener
    }

    fun removePushListener(listener: TIMPushListener?) {
        listeners -= listener ?: return
    }

    /** Hands a push of the IM service to the listeners, when registered. */
    internal fun deliver(message: ImCloud.Message) {
        if (registeredAppID == null) return
        val push = TIMPushMessage(message.pushTitle, message.pushDesc, null, message.pushExt, message.msgID)
        listeners.forEach { it.onRecvPushMessage(push) }
    }

    companion object {
        const val ERR_INVALID_PARAMETERS = 6017

        private val instance = TIMPushManager()

        @JvmStatic
        fun getInstance(): TIMPushManager = instance
    }
}
