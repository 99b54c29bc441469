/*
 * Message block variant that carries raw markdown text as one string.
 */
package chat.message

data class MarkdownBlock(val markdown: String) : MessageBlock()
