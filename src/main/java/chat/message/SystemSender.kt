package chat.message

/**
 * Content of a time separator row in the chat list. The row carries no sender and no text of its
 * own; the time shown comes from the row's timestamp.
 */
object SystemSender : ItemContent()
