package app.im.push

import app.conversation.GroupChatRepository
import com.selvedex.macaron.im.database.LocalDatabase
import com.tencent.imsdk.v2.V2TIMMessage
import message.MessageMapper

/**
 * What ImMessageListener hands to ImSyncManager's scope: the IM messages of the user's groups kept
 * in the local database (messages table). The chat list rows and unread counts come from the IM
 * conversations (IMSyncListener).
 */
private fun ImSyncManager.database(): LocalDatabase = lazyRepository.value as LocalDatabase

/**
 * Keeps a new message and hands it to GroupChatRepository (an open group chat shows it). The chat list row
 * follows the IM conversation (ConversationRepository.handleConversationChanged).
 */
internal suspend fun processNewMessage(msg: V2TIMMessage, syncManager: ImSyncManager, conversationId: String) {
    val db = syncManager.database()
    val entity = MessageMapper.fromV2TIMMessage(msg, conversationId, db.getGroupChatId(conversationId))
    db.insertMessage(entity)
    GroupChatRepository.getInstance(syncManager.context).onNewMessage(entity)
}

/** Replaces the stored copy of an edited message. */
internal suspend fun handleMessageModified(msg: V2TIMMessage, syncManager: ImSyncManager, conversationId: String) {
    val db = syncManager.database()
    db.insertMessage(MessageMapper.fromV2TIMMessage(msg, conversationId, db.getGroupChatId(conversationId)))
}

/** Removes a revoked message. */
internal suspend fun handleMessageRevoked(msgID: String, syncManager: ImSyncManager) {
    syncManager.database().deleteMessage(msgID)
}
