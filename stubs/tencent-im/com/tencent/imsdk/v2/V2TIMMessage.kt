// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * A message. [timestamp] is in seconds; [status] is one of the V2TIM_MSG_STATUS_* values; a text message has
 * [textElem], a custom message [customElem]. A group message has [groupID] and its sequence number [seq] in that
 * group; [sender] is the sender's user ID and [isSelf] whether the signed-in user sent it.
 */
class V2TIMMessage {
    var msgID: String? = null
    var timestamp: Long = 0
    var status: Int = V2TIM_MSG_STATUS_SEND_SUCC
    var textElem: V2TIMTextElem? = null
    var customElem: V2TIMCustomElem? = null
    var groupID: String? = null
    var userID: String? = null
    var seq: Long = 0
    var sender: String? = null
    var isSelf: Boolean = false
    var offlinePushInfo: V2TIMOfflinePushInfo? = null

    /** V2TIM_ELEM_TYPE_TEXT or V2TIM_ELEM_TYPE_CUSTOM (V2TIM_ELEM_TYPE_NONE for an empty message). */
    val elemType: Int
        get() = when {
            customElem != null -> V2TIM_ELEM_TYPE_CUSTOM
            textElem != null -> V2TIM_ELEM_TYPE_TEXT
            else -> V2TIM_ELEM_TYPE_NONE
        }

    companion object {
        const val V2TIM_MSG_STATUS_SENDING = 1
        const val V2TIM_MSG_STATUS_SEND_SUCC = 2
        const val V2TIM_MSG_STATUS_SEND_FAIL = 3

        const val V2TIM_PRIORITY_DEFAULT = 0
        const val V2TIM_PRIORITY_HIGH = 1
        const val V2TIM_PRIORITY_NORMAL = 2
        const val V2TIM_PRIORITY_LOW = 3

        const val V2TIM_ELEM_TYPE_NONE = 0
        const val V2TIM_ELEM_TYPE_TEXT = 1
        const val V2TIM_ELEM_TYPE_CUSTOM = 2
    }
}
