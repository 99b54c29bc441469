/*
 * One list item derived from a message, with the original message id, sequence, sender avatar,
 * content, status and a flag for mentions of Macaron.
 */
package chat.message

import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType

data class MessageListItem(
    val id: String,
    // 原始的消息 ID
    val originalMessageId: String,
    // 序列号
    val seq: Long,
    val type: GroupChatMessageType,
    val senderInfo: AvatarInfo?,
    val content: ItemContent,
    val timestamp: Long,
    val status: MessageStatus,
    val hasMentionedMacaron: Boolean
) {
    /**
     * 只比较 ID 和状态
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageListItem) return false
        // Only id and status count, so a status change makes items unequal but a content change
        // does not.
        return id == other.id && status == other.status
    }

    /**
     * Hashes id, then status with the usual multiply by 31, matching equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
