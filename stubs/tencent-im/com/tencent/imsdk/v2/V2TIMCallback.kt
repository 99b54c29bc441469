// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Callback of an SDK call without a result value. */
interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}
