/*
 * Caches one member profile per im_user_id in the members table, with nickname, avatar, colors and
 * lastFetchTime recording when it was fetched.
 */
package app.im.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because im_user_id is the only key, one profile row serves every group the user is in; role and
 * join data sit in group_member_relations instead.
 */
@Entity(tableName = "members")
data class MemberEntity(
    @PrimaryKey @ColumnInfo(name = "im_user_id") val imUserId: String,
    @ColumnInfo(name = "user_id") val userId: String?,
    val nickname: String,
    val avatar: String?,
    @ColumnInfo(name = "macaron_im_user_id") val macaronImUserId: String?,
    @ColumnInfo(name = "macaron_color") val macaronColor: String?,
    @ColumnInfo(name = "macaron_theme_color") val macaronThemeColor: String?,
    @ColumnInfo(name = "last_fetch_time") val lastFetchTime: Long,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long
)
