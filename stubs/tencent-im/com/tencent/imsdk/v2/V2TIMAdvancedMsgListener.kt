// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Message events of the signed-in user's groups. Each does nothing unless overridden. Called on the main thread. */
abstract class V2TIMAdvancedMsgListener {
    open fun onRecvNewMessage(msg: V2TIMMessage?) {}
    open fun onRecvMessageModified(msg: V2TIMMessage?) {}
    open fun onRecvMessageRevoked(msgID: String?) {}
    open fun onRecvMessageReadReceipts(receiptList: List<V2TIMMessageReceipt>?) {}
    open fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>?) {}
}
