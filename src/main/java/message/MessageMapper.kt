package message

import app.im.entity.MessageEntity
import chat.message.CustomMessageParser
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Turns messages loaded from the IM SDK into rows of the local messages table.
 */
object MessageMapper {
    /**
     * The row of an IM group message. groupChatId and the sender's member id come from the
     * message's payload when not given. The SDK gives seconds; the row keeps milliseconds.
     */
    fun fromV2TIMMessage(msg: V2TIMMessage, imGroupId: String, groupChatId: String?): MessageEntity {
        val content = msg.customElem?.data?.let { String(it) } ?: msg.textElem?.text ?: ""
        val payload = CustomMessageParser().parse(content)
        val status = when (msg.status) {
            V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> MessageStatus.SENDING
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> MessageStatus.FAILED
            else -> MessageStatus.SENT
        }
        val now = System.currentTimeMillis()
        return MessageEntity(
            id = msg.msgID ?: "${imGroupId}_${msg.seq}",
            groupChatId = groupChatId ?: payload?.groupChatId,
            imGroupId = imGroupId,
            backendMessageId = null,
            seq = msg.seq,
            content = content,
            timestamp = msg.timestamp * 1000,
            senderImUserId = msg.sender ?: "",
            senderMemberId = payload?.groupChatMemberId,
            senderUserId = msg.sender,
            status = status.value,
            createdAt = now,
            updatedAt = now
        )
    }
}
