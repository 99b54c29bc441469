package app.conversation

import com.selvedex.macaron.shared.managers.AuthManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import chat.message.SendMessagePayload
import chat.message.MentionedMacaron
import chat.message.MessageContent
import chat.message.TextMessage
import com.selvedex.macaron.shared.errors.SendMessageException

/**
 * 发送自定义消息（内部方法）
 *
 * 使用 JSON 序列化消息负载
 */
internal suspend fun GroupChatRepository.sendCustomMessage(
    groupId: String,
    payload: SendMessagePayload,
    logTag: String
): Result<SendMessageResult> {
    // Every failure ends as Result.failure, including errors resumed by the send callback; the
    // caller's cancellation is rethrown.
    try {
        // 获取当前用户ID
        val currentUserId = AuthManager.shared.getCurrentUserId()
            ?: return Result.failure(Exception("用户未登录"))

        // 获取当前用户的 IM 用户ID
        val imUserId = V2TIMManager.getInstance().loginUser
            ?: return Result.failure(Exception("无法获取当前 IM 用户ID"))

        println("📤 Repository: 准备发送自定义消息")

        // 查询群组信息（用于推送通知）
        // May be null when the group isn't stored locally; the push title then falls back to a
        // fixed name.
        val groupInfo = database.getGroupInfoByImGroupId(groupId)

        // 构造可读名称与摘要文本（用于离线推送展示）
        val senderName = AuthManager.shared.currentAuthData.value?.user?.username ?: ""
        // Segments are joined with no separator, so each segment's plain text must carry its own
        // spacing.
        val summary = payload.messageData.messageContentList.joinToString(separator = "") { segment ->
            segment.toPlainText(senderName)
        }

        // 构建离线推送信息
        val offlinePushInfo = V2TIMOfflinePushInfo().apply {
            title = groupInfo?.groupName ?: "Macaron"
            // With no username this starts with ":", e.g. ":hello".
            desc = "$senderName:$summary"
            try {
                // Extra push data holds only the group ID, e.g. {"imGroupId":"g1"}. If encoding
                // fails, ext stays unset and the push is still sent.
                ext = Json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    mapOf("imGroupId" to groupId)
                ).toByteArray()
            } catch (e: Exception) {
                println("⚠️ 构造推送扩展信息失败: ${e.message}")
            }
        }

        // 创建自定义消息
        val payloadJson = try {
            SendMessagePayload.json.encodeToString(SendMessagePayload.serializer(), payload)
        } catch (_: Exception) {
            ""
        }
        val customMessage = V2TIMManager.getMessageManager()
            .createCustomMessage(payloadJson.toByteArray())

        // 发送消息
        val sendResult = suspendCancellableCoroutine<SendMessageResult> { continuation ->
            V2TIMManager.getMessageManager().sendMessage(
                customMessage,
                null, // receiver (null for group)
                groupId, // groupID
                V2TIMMessage.V2TIM_PRIORITY_NORMAL, // priority
                false, // onlineUserOnly
                offlinePushInfo, // offlinePushInfo
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {
                        // 可以更新上传进度
                    }

                    // A success without a message is treated as failure, so a successful result
                    // always comes from a real message's msgID and seq.
                    override fun onSuccess(message: V2TIMMessage?) {
                        if (message == null) {
                            continuation.resumeWithException(Exception("消息发送成功但返回为空"))
                            return
                        }

                        println("✅ Repository: ${logTag}发送成功, msgID=${message.msgID}, seq=${message.seq}")

                        // 返回结果
                        continuation.resume(
                            SendMessageResult(
                                msgId = message.msgID ?: "",
                                seq = message.seq,
                                senderImUserId = imUserId
                            )
                        )
                    }

                    // The SDK error code and text are kept in the exception (code 80001: content
                    // violation), which reaches the caller as Result.failure.
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        println("❌ Repository: 消息发送失败, code=$errorCode, msg=$errorMsg")
                        continuation.resumeWithException(SendMessageException(errorCode, errorMsg))
                    }
                }
            )
        }
        return Result.success(sendResult)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        println("❌ Repository: 发送消息异常 - ${e.message}")
        return Result.failure(e)
    }
}

/** A sent content item as the push text shows it: the text, or the mention of the sender's Macaron. */
private fun MessageContent.toPlainText(senderName: String): String = when (this) {
    is TextMessage -> text
    is MentionedMacaron -> "@Macaron · $senderName"
}
