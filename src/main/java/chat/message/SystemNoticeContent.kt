package chat.message

/**
 * A system notice row of the chat list (e.g. someone joined the group), in the user's language.
 */
data class SystemNoticeContent(val text: String) : ItemContent()
