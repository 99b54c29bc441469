// Stand-in for the Tencent IM SDK push (com.tencent.qcloud.tim.push), which is not served here. Only the members the app calls.
package com.tencent.qcloud.tim.push

/** Result callback of a push call. Each does nothing unless overridden. */
abstract class TIMPushCallback<T> {
    open fun onSuccess(data: T?) {}

    open fun onError(errCode: Int, errMsg: String?, data: T?) {}
}
