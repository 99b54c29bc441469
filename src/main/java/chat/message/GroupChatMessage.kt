/*
 * Holds one group chat message with its sender, sequence, type, status, the list items it expands
 * into, and an optional project creator.
 */
package chat.message

import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType

data class GroupChatMessage(
    val id: String,
    val senderImUserId: String,
    val backendMessageId: String?,
    val seq: Long,
    val type: GroupChatMessageType,
    val timestamp: Long,
    val status: MessageStatus,
    val listItems: List<MessageListItem>,
    val projectCreatorUserId: String?
) {
    /**
     * 只比较 ID 和状态
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupChatMessage) return false
        // Only id and status count, so copies with different content or timestamps still compare
        // equal.
        return id == other.id && status == other.status
    }

    /**
     * Mixes the same two fields as equals, so equal messages hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }
}
