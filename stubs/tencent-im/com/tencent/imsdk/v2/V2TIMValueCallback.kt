// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Result callback of an SDK call: onSuccess with the value, or onError with a code and description. */
interface V2TIMValueCallback<T> {
    fun onSuccess(t: T?)
    fun onError(code: Int, desc: String?)
}
