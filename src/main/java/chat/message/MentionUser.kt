package chat.message

/**
 * 提及用户
 */
data class MentionUser(val nickname: String) : MessageInline()
