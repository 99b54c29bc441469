package app.im.entity

/**
 * Equality covers every field, including createdAt and updatedAt, not just imGroupId and imUserId.
 */
data class GroupMemberRelation(
    val imGroupId: String,
    val imUserId: String,
    val memberId: String?,
    val userId: String?,
    val macaronMemberId: String?,
    val role: Int,
    val joinTime: Long?,
    val createdAt: Long,
    val updatedAt: Long
)
