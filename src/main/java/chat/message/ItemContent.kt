package chat.message

/**
 * What one row of the chat list shows; each [MessageListItem] carries exactly one.
 */
sealed class ItemContent
