package chat.message

import kotlinx.serialization.Serializable

/**
 * Content entries are serialized in list order; empty lists are accepted.
 */
@Serializable
data class SendMessageData(
    val messageContentList: List<MessageContent>
)
