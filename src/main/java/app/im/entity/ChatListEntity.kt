/*
 * Defines one Room row of the sessions table, holding what a chat list entry shows: display name,
 * avatar, last message with its timestamp, unread count and pin flag.
 */
package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key lets the same im_group_id appear once per user_id, so two rows with an
 * identical pair cannot coexist, while the same group under another user is a separate row.
 */
@Entity(tableName = "sessions", primaryKeys = ["im_group_id", "user_id"])
data class ChatListEntity(
    @ColumnInfo(name = "im_group_id") val imGroupId: String,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "group_chat_id") val groupChatId: String,
    @ColumnInfo(name = "chat_type") val chatType: Int,
    @ColumnInfo(name = "chat_user_id") val chatUserId: String,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "last_message") val lastMessage: String,
    val avatar: String,
    @ColumnInfo(name = "group_chat_member_avatar_list") val groupChatMemberAvatarList: String?,
    @ColumnInfo(name = "unread_count") val unreadNumber: Int,
    @ColumnInfo(name = "last_message_timestamp") val lastMessageTimestamp: Long,
    @ColumnInfo(name = "is_pin") val isPin: Boolean
)
