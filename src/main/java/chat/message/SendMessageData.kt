/*
 * Serializable wrapper holding the message contents under key message_content_list.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageData(
    @SerialName("message_content_list") val messageContentList: List<MessageContent>
)
