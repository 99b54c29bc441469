package message

import chat.message.ShareProjectInfo

/**
 * One piece of a received message's content, read from its payload before it is laid out for the
 * chat list (GroupChatRepository.toMessageModels).
 */
sealed class ContentPart

/** 普通文本 */
data class TextPart(val text: String) : ContentPart()

/** @ 用户 */
data class UserMentionPart(val imUserId: String, val nickname: String) : ContentPart()

/** @ 马卡龙 */
data class MacaronMentionPart(val imUserId: String, val nickname: String) : ContentPart()

/** markdown 格式文本 */
data class MarkdownPart(val markdown: String) : ContentPart()

/** 分享项目 */
data class SharePart(val shareInfo: ShareProjectInfo) : ContentPart()

/** 系统通知，已取当前语言的文本 */
data class SystemNoticePart(val text: String, val projectCreatorUserId: String?) : ContentPart()
