/*
 * Links members to groups in the group_member_relations table, one row per membership with role,
 * join time and identifiers.
 */
package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keying on im_group_id and im_user_id lets a user belong to many groups but only once in each;
 * joinTime may be null, unlike createdAt and updatedAt.
 */
@Entity(tableName = "group_member_relations", primaryKeys = ["im_group_id", "im_user_id"])
data class GroupMemberRelation(
    @ColumnInfo(name = "im_group_id") val imGroupId: String,
    @ColumnInfo(name = "im_user_id") val imUserId: String,
    @ColumnInfo(name = "member_id") val memberId: String?,
    @ColumnInfo(name = "user_id") val userId: String?,
    @ColumnInfo(name = "macaron_member_id") val macaronMemberId: String?,
    val role: Int,
    @ColumnInfo(name = "join_time") val joinTime: Long?,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long
)
