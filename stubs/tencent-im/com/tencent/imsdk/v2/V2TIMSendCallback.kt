// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Callback of sendMessage: progress of an upload, then onSuccess with the sent message or onError. */
interface V2TIMSendCallback<T> : V2TIMValueCallback<T> {
    fun onProgress(progress: Int)
}
