/*
 * Serializable group chat summary: IM and backend ids, title, member count, optional avatar,
 * description, access code and creator, and two flags.
 */
package chat.message

import kotlinx.serialization.Serializable

@Serializable
data class GroupInfo(
    val imGroupId: String,
    val groupChatId: String?,
    val title: String,
    val memberCount: Int,
    val avatarUrl: String?,
    val description: String?,
    val accessCode: String?,
    val creatorUserId: String?,      // 群聊创建者 ID
    val isOfficial: Boolean,         // 是否为官方群聊
    val enableMentionMacaron: Boolean
)
