/*
 * Stores one chat message per row in the messages table, with content, sender identifiers, seq,
 * timestamp and status.
 */
package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * message_id is the primary key while backend_message_id is nullable, so a row may have no backend
 * id; imGroupId is required but groupChatId is not.
 */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey @ColumnInfo(name = "message_id") val id: String,
    @ColumnInfo(name = "group_chat_id") val groupChatId: String?,
    @ColumnInfo(name = "im_group_id") val imGroupId: String,
    @ColumnInfo(name = "backend_message_id") val backendMessageId: String?,
    val seq: Long,
    val content: String,
    val timestamp: Long,
    @ColumnInfo(name = "sender_im_user_id") val senderImUserId: String,
    @ColumnInfo(name = "sender_member_id") val senderMemberId: String?,
    @ColumnInfo(name = "sender_user_id") val senderUserId: String?,
    val status: Int,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long
)
