package app.im.push

import chat.message.CustomMessageParser
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.tencent.imsdk.v2.V2TIMMessage
import app.im.entity.MessageEntity

/**
 * What ImMessageListener hands to ImSyncManager's scope: the IM messages of the user's groups kept
 * in the local database (messages table), and the group's chat list row (sessions table) given the
 * newest message. The unread counts come from the IM conversations (IMSyncListener).
 */
private fun ImSyncManager.database(): LocalDatabase = lazyRepository.value as LocalDatabase

/** The row of an IM group message; null for a message without an ID. Times are in milliseconds. */
private suspend fun toMessageEntity(msg: V2TIMMessage, imGroupId: String, db: LocalDatabase): MessageEntity? {
    val id = msg.msgID ?: return null
    val content = msg.customElem?.data?.let { String(it) } ?: msg.textElem?.text ?: ""
    val payload = CustomMessageParser().parse(content)
    val now = System.currentTimeMillis()
    return MessageEntity(
        id, db.getGroupChatId(imGroupId) ?: payload?.groupChatId, imGroupId, null, msg.seq, content,
        msg.timestamp * 1000, msg.sender ?: "", payload?.groupChatMemberId, msg.sender,
        MessageStatus.SENT.value, now, now
    )
}

/** Keeps a new message and makes it the last message of the group's chat list row, if there is one. */
internal suspend fun processNewMessage(msg: V2TIMMessage, syncManager: ImSyncManager, conversationId: String) {
    val db = syncManager.database()
    val entity = toMessageEntity(msg, conversationId, db) ?: return
    db.insertMessage(entity)
    val session = db.sessionDao().getSession(conversationId) ?: return
    if (entity.timestamp >= session.lastMessageTimestamp) {
        db.sessionDao().upsert(session.copy(lastMessage = entity.content, lastMessageTimestamp = entity.timestamp))
    }
}

/** Replaces the stored copy of an edited message. */
internal suspend fun handleMessageModified(msg: V2TIMMessage, syncManager: ImSyncManager, conversationId: String) {
    val db = syncManager.database()
    toMessageEntity(msg, conversationId, db)?.let { db.insertMessage(it) }
}

/** Removes a revoked message. */
internal suspend fun handleMessageRevoked(msgID: String, syncManager: ImSyncManager) {
    syncManager.database().deleteMessage(msgID)
}
