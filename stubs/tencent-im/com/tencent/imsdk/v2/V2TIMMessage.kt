// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * A message. [timestamp] is in seconds; [status] is one of the V2TIM_MSG_STATUS_* values; a text message has
 * [textElem], a custom message [customElem].
 */
class V2TIMMessage {
    var msgID: String? = null
    var timestamp: Long = 0
    var status: Int = V2TIM_MSG_STATUS_SEND_SUCC
    var textElem: V2TIMTextElem? = null
    var customElem: V2TIMCustomElem? = null

    companion object {
        const val V2TIM_MSG_STATUS_SENDING = 1
        const val V2TIM_MSG_STATUS_SEND_SUCC = 2
        const val V2TIM_MSG_STATUS_SEND_FAIL = 3
    }
}
