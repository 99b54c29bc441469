package chat.message

/**
 * An inline piece of a message's text: plain text or a mention. Runs of them make up one
 * [InlineElements] block.
 */
sealed class MessageInline
