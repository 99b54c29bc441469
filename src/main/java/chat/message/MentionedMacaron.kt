package chat.message

import kotlinx.serialization.Serializable

/**
 * Message content naming one mentioned user by IM id alone.
 */
@Serializable
data class MentionedMacaron(
    val mentionedImUserId: String
) : MessageContent()
