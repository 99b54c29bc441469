// Stand-in for the Tencent IM SDK push (com.tencent.qcloud.tim.push), which is not served here. Only the members the app calls.
package com.tencent.qcloud.tim.push

/** Push callbacks. Each does nothing unless overridden. */
abstract class TIMPushListener {
    open fun onRecvPushMessage(message: TIMPushMessage?) {}

    open fun onNotificationClicked(ext: String?) {}
}
