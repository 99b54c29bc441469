package chat.message

import avatar.AvatarSource
import com.selvedex.macaron.im.model.ConversationType
import java.util.Date

/**
 * A Macaron chat always yields SingleUrl, even with an empty avatar, so its memberAvatars are
 * never used for display.
 */
data class ChatConversationItem(
    val groupChatId: String,
    val imGroupId: String,
    val type: ConversationType,
    val displayName: String,
    val rawLastMessage: String,
    val avatar: String,
    val memberAvatars: List<String>,
    val unreadCount: Int,
    val timestamp: Date,
    val isPinned: Boolean,
    val cachedDisplayText: String
) {
    // Macaron chats and chats with their own avatar use a single image; others combine member avatars
    val avatarSource: AvatarSource
        get() = if (type == ConversationType.MACARON || avatar.isNotEmpty()) SingleUrl(avatar) else MultipleUrls(memberAvatars)
}
