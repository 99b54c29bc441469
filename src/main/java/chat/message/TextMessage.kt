package chat.message

import kotlinx.serialization.Serializable

@Serializable
data class TextMessage(
    val text: String
) : MessageContent() {
    /**
     * Logs print the short tag Text rather than the class name.
     */
    override fun toString(): String = "Text(text=$text)"
}
