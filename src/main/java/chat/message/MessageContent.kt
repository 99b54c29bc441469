package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of a sent message's content list. The subtypes are told apart on the wire by their
 * serial names: "text" for [TextMessage] and "mentioned_macaron_member" for [MentionedMacaron].
 */
@Serializable
@SerialName("com.selvedex.macaron.im.model.SendMessageContentItem")
sealed class MessageContent
