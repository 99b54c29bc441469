/*
 * Message content naming a mentioned member by IM user id, with polymorphic discriminator
 * mentioned_macaron_member.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("mentioned_macaron_member")
data class MentionedMacaron(
    @SerialName("mentioned_im_user_id") val mentionedImUserId: String
) : MessageContent()
