/*
 * Wraps the content list under the message_content_list key.
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageData(
    @SerialName("message_content_list") val messageContentList: List<MessageContentItem>
)
