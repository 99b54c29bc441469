package app.conversation

/**
 * 消息发送成功结果
 *
 * @property msgId 消息 ID
 * @property seq 消息序列号
 * @property senderImUserId 发送者 IM用戶ID（當前登入用戶）
 */
internal data class SendMessageResult(
    val msgId: String,
    val seq: Long,
    val senderImUserId: String
)
