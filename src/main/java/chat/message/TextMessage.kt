/*
 * Plain text message content with discriminator text; toString prints Text(text=...).
 */
package chat.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("text")
data class TextMessage(
    val text: String
) : MessageContent() {
    override fun toString(): String = "Text(text=$text)"
}
