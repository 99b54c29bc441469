package chat.message

/**
 * 普通文本
 */
data class Text(val text: String) : MessageInline()
