/*
 * One entry of a message content list, tagged by type. Every other field is optional with a null
 * default, so an entry that omits a key still decodes.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageContentItem(
    val type: String,
    val text: String? = null,
    @SerialName("mentioned_group_chat_member") val mentionedGroupChatMember: MentionedMember? = null,
    @SerialName("mentioned_im_user_id") val mentionedImUserId: String? = null,
    @SerialName("share_project_info") val shareProjectInfo: ShareProjectInfo? = null,
    @SerialName("system_notice_data") val systemNoticeData: List<SystemNotice>? = null,
    // 项目创建者 ID
    @SerialName("project_creator_user_id") val projectCreatorUserId: String? = null
)
