package app.im.entity

/**
 * userId may be null; equality also compares lastFetchTime, so refetched copies differ.
 */
data class MemberEntity(
    val imUserId: String,
    val userId: String?,
    val nickname: String,
    val avatar: String?,
    val macaronImUserId: String?,
    val macaronColor: String?,
    val macaronThemeColor: String?,
    val lastFetchTime: Long,
    val createdAt: Long,
    val updatedAt: Long
)
