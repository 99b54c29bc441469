/*
 * Serializable record of a mentioned member: IM user id, member type, user id and nickname, keyed
 * in snake_case.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MentionedMember(
    @SerialName("mentioned_im_user_id") val mentionedImUserId: String,   // 被提及者的 IMUserID
    @SerialName("member_type") val memberType: String,          // 成员类型
    @SerialName("user_id") val userId: String,              // 被提及者的用户 ID
    val nickname: String             // 被提及者的显示昵称
)
