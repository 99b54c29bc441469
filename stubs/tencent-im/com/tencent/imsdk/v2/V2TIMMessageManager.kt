// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

import standin.im.ImCloud
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Messages of the signed-in user's groups, kept by the IM service (standin.im.ImCloud). Calls answer at once, on
 * the calling thread; new messages from others reach the listeners on the main thread.
 */
class V2TIMMessageManager internal constructor() {
    private val listeners = CopyOnWriteArrayList<V2TIMAdvancedMsgListener>()

    fun addAdvancedMsgListener(listener: V2TIMAdvancedMsgListener?) {
        if (listener != null && listener !in listeners) listeners += listener
    }

    fun removeAdvancedMsgListener(listener: V2TIMAdvancedMsgListener?) {
        listeners -= listener ?: return
    }

    internal fun deliver(message: V2TIMMessage) {
        listeners.forEach { it.onRecvNewMessage(message) }
    }

    /** A custom message carrying [data], not yet sent. */
    fun createCustomMessage(data: ByteArray?): V2TIMMessage = V2TIMMessage().apply {
        customElem = V2TIMCustomElem(data)
        status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING
    }

    /** A text message, not yet sent. */
    fun createTextMessage(text: String?): V2TIMMessage = V2TIMMessage().apply {
        textElem = V2TIMTextElem(text)
        status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING
    }

    /**
     * Sends [message] to group [groupID] (one-to-one messages to [receiver] are not kept by this stand-in and
     * fail). On success the message carries its ID, sequence number and time; the callback gets it.
     */
    fun sendMessage(message: V2TIMMessage?, receiver: String?, groupID: String?, priority: Int, onlineUserOnly: Boolean,
                    offlinePushInfo: V2TIMOfflinePushInfo?, callback: V2TIMSendCallback<V2TIMMessage>?): String? {
        val user = V2TIMManager.getInstance().getLoginUser()
        when {
            message == null || (groupID.isNullOrEmpty() && receiver.isNullOrEmpty()) ->
                callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid message or receiver")
            user == null -> callback?.onError(V2TIMManager.ERR_USER_NOT_LOGGED_IN, "not logged in")
            groupID.isNullOrEmpty() -> callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "one-to-one messages are not supported")
            ImCloud.group(groupID) == null -> {
                message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                callback?.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found")
            }
            else -> {
                val ext = offlinePushInfo?.ext?.let { String(it) }
                val stored = ImCloud.sendGroupMessage(user, groupID, message.customElem?.data, message.textElem?.text,
                    offlinePushInfo?.title, offlinePushInfo?.desc, ext)
                if (stored == null) {
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL
                    callback?.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member")
                } else {
                    message.msgID = stored.msgID; message.groupID = groupID; message.seq = stored.seq
                    message.sender = user; message.isSelf = true; message.timestamp = stored.timestamp
                    message.offlinePushInfo = offlinePushInfo
                    message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                    callback?.onProgress(100)
                    callback?.onSuccess(message)
                }
            }
        }
        return message?.msgID
    }

    /** Up to option.count messages of option.groupID older than option.lastMsgSeq (or option.lastMsg), newest first. */
    fun getHistoryMessageList(option: V2TIMMessageListGetOption?, callback: V2TIMValueCallback<MutableList<V2TIMMessage>>?) {
        val groupID = option?.groupID
        val user = V2TIMManager.getInstance().getLoginUser()
        when {
            groupID.isNullOrEmpty() -> callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid groupID")
            user == null -> callback?.onError(V2TIMManager.ERR_USER_NOT_LOGGED_IN, "not logged in")
            !ImCloud.isMember(groupID, user) -> callback?.onError(V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a group member")
            else -> {
                val before = option.lastMsg?.seq?.takeIf { it > 0 } ?: option.lastMsgSeq
                // lastMsgSeq is inclusive in the SDK: the page starts at that message
                val page = ImCloud.history(groupID, if (option.lastMsg == null && before > 0) before + 1 else before, option.count)
                callback?.onSuccess(page.map { V2TIMManager.toV2TIMMessage(it, user) }.toMutableList())
            }
        }
    }

    /** Sets the signed-in user's receive option for group [groupID] (0 receive and notify, 1 do not receive, 2 receive without notifying). */
    fun setGroupReceiveMessageOpt(groupID: String?, opt: Int, callback: V2TIMCallback?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        when {
            groupID.isNullOrEmpty() || opt !in 0..2 -> callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid groupID or opt")
            user == null -> callback?.onError(V2TIMManager.ERR_USER_NOT_LOGGED_IN, "not logged in")
            else -> {
                ImCloud.setRecvOpt(user, groupID, opt)
                callback?.onSuccess()
            }
        }
    }
}
