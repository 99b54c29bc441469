package chat.message

import com.selvedex.macaron.im.model.SystemNotice
import kotlinx.serialization.Serializable

/**
 * Only type is required. Every other key may be absent and then decodes to null.
 */
@Serializable
data class MessageContentItem(
    val type: String,
    val text: String? = null,
    val mentionedGroupChatMember: MentionedMember? = null,
    val mentionedImUserId: String? = null,
    val shareProjectInfo: ShareProjectInfo? = null,
    val systemNoticeData: List<SystemNotice>? = null,
    // 项目创建者 ID
    val projectCreatorUserId: String? = null
)
