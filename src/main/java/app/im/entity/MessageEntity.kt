package app.im.entity

/**
 * groupChatId and backendMessageId may be null, while imGroupId, seq and senderImUserId are always
 * present.
 */
data class MessageEntity(
    val id: String,
    val groupChatId: String?,
    val imGroupId: String,
    val backendMessageId: String?,
    val seq: Long,
    val content: String,
    val timestamp: Long,
    val senderImUserId: String,
    val senderMemberId: String?,
    val senderUserId: String?,
    val status: Int,
    val createdAt: Long,
    val updatedAt: Long
)
