package chat.message

/**
 * One block of a message's text as the chat list shows it: a run of inline pieces
 * ([InlineElements]) or a markdown block ([MarkdownBlock]).
 */
sealed class MessageBlock
