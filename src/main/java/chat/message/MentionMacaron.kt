package chat.message

/**
 * 提及 @Macaron
 */
data class MentionMacaron(val nickname: String) : MessageInline()
