package avatar

/**
 * Where a conversation's avatar comes from: one image (chat.message.SingleUrl) or the member
 * avatars combined (chat.message.MultipleUrls).
 */
abstract class AvatarSource
