/*
 * Stores one row per group in the group_infos table, holding the group's name, avatar,
 * introduction, member count, flags and sync and change timestamps.
 */
package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * im_group_id alone is the primary key, so each group has one row here; groupChatId and most
 * descriptive fields are nullable, and memberCount is its own column, separate from counting
 * group_member_relations rows.
 */
@Entity(tableName = "group_infos")
data class GroupInfoEntity(
    @PrimaryKey @ColumnInfo(name = "im_group_id") val imGroupId: String,
    @ColumnInfo(name = "group_chat_id") val groupChatId: String?,
    @ColumnInfo(name = "last_sync_time") val lastSyncTime: Long,
    @ColumnInfo(name = "group_name") val groupName: String?,
    @ColumnInfo(name = "member_count") val memberCount: Int,
    @ColumnInfo(name = "avatar_url") val avatarUrl: String?,
    val introduction: String?,
    @ColumnInfo(name = "access_code") val accessCode: String?,
    @ColumnInfo(name = "creator_user_id") val creatorUserId: String?,
    @ColumnInfo(name = "is_official") val isOfficial: Boolean,
    @ColumnInfo(name = "enable_mention_macaron") val enableMentionMacaron: Boolean,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long
)
