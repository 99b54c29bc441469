package chat.message

import kotlinx.serialization.Serializable

/**
 * The list key must be present when decoding, but an empty list is accepted.
 */
@Serializable
data class MessageData(
    val messageContentList: List<MessageContentItem>
)
