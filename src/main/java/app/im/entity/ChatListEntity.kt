package app.im.entity

/**
 * Data-class equality compares every field, so a changed unreadNumber or isPin makes rows unequal.
 */
data class ChatListEntity(
    val imGroupId: String,
    val userId: String,
    val groupChatId: String,
    val chatType: Int,
    val chatUserId: String,
    val displayName: String,
    val lastMessage: String,
    val avatar: String,
    val groupChatMemberAvatarList: String?,
    val unreadNumber: Int,
    val lastMessageTimestamp: Long,
    val isPin: Boolean
)
