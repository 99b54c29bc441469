package chat.message

/**
 * A text row of the chat list: the message's text blocks in order.
 */
data class TextContent(val blocks: List<MessageBlock>) : ItemContent()
