package app.im.entity

/**
 * Of the two group identifiers, only imGroupId is non-null; equality also compares lastSyncTime
 * and both timestamps.
 */
data class GroupInfoEntity(
    val imGroupId: String,
    val groupChatId: String?,
    val lastSyncTime: Long,
    val groupName: String?,
    val memberCount: Int,
    val avatarUrl: String?,
    val introduction: String?,
    val accessCode: String?,
    val creatorUserId: String?,
    val isOfficial: Boolean,
    val enableMentionMacaron: Boolean,
    val createdAt: Long,
    val updatedAt: Long
)
