/*
 * Plain data holder, not a Room entity, combining fields found in GroupMemberRelation and
 * MemberEntity for one group member.
 */
package app.im.entity

data class GroupMemberInfo(
    val imUserId: String,
    val memberId: String?,
    val userId: String?,
    val nickname: String,
    val avatar: String?,
    val macaronMemberId: String?,
    val macaronImUserId: String?,
    val macaronColor: String?,
    val macaronThemeColor: String?,
    val role: Int,
    val joinTime: Long?
)
