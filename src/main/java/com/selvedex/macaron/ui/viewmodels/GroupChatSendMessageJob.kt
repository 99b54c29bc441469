/*
 * Sends a group chat text message optimistically: it checks that the group and member IDs are set,
 * builds the network payload and a local SENDING copy, appends the copy to _messages and
 * republishes the list, then calls the repository. On success the temporary UUID id is replaced by
 * the server msgId and seq and the status becomes SENT. On failure the temporary copy is removed
 * and an error text is set. Every branch rebuilds uiState.messages from _messages through
 * flattenMessageItems, so _messages has to be changed before each republish.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import chat.message.GroupChatMessage
import chat.message.MentionMacaron
import chat.message.MentionedMacaron
import chat.message.InlineElements
import chat.message.TextContent
import chat.message.MessageListItem
import chat.message.SendMessageData
import chat.message.SendMessagePayload
import chat.message.Text
import chat.message.TextMessage
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.errors.SendMessageException
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.utils.Utils
import app.conversation.sendCustomMessage
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * trimmedText should already be trimmed, and inputValue supplies the annotated string that mention
 * splitting reads. Any other exception ends in the generic send-failed error.
 */
internal suspend fun GroupChatViewModel.sendMessageJob(inputValue: TextFieldValue, trimmedText: String) {
    try {
        val gid = groupInfo.groupChatId
        // A missing ID returns before anything is added to the list, so no placeholder message
        // appears.
        if (gid.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(errorMessage = "群聊ID未初始化，无法发送消息")
            return
        }

        val memberId = groupChatMemberId
        if (memberId.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(errorMessage = "群聊成员ID未初始化，无法发送消息")
            return
        }

        // Mentions come from the annotated text rather than trimmedText, so they keep their line
        // breaks. They feed both the payload and the local rendering below.
        val mentions = splitMacaronMentions(inputValue.annotatedString)
        // Only the display text is flattened to one line, so "hi\nall" becomes "hi all".
        val processedContent = trimmedText.replace("\n", " ")
        val inputContentData = SendMessageData(mentions)

        val sendMessagePayload = SendMessagePayload(
            groupChatId = gid,
            imGroupId = groupInfo.imGroupId,
            imUserId = currentUserId,
            groupChatMemberId = memberId,
            localeLanguage = StringManager.getCurrentLocaleValue(),
            timeZone = Utils.timeZone,
            clientRegion = Utils.regionCode,
            messageData = inputContentData,
            displayUserNickname = AuthManager.shared.currentAuthData.value?.user?.username ?: "",
            displayText = processedContent
        )

        // The random id marks the local copy until the server returns its own msgId. Both the
        // success and failure branches find the message by this id.
        val tempMsgId = UUID.randomUUID().toString()
        val currentTimeMillis = System.currentTimeMillis()
        // This seconds value serves as the placeholder seq; for example, 12_345 ms gives 12.
        val currentTimestamp = currentTimeMillis / 1000
        // Local rendering of the mentions: each Macaron mention becomes a MentionMacaron labelled
        // with cachedUsername, and each text part becomes Text.
        val blocks = listOf(
            InlineElements(
                mentions.map { mention ->
                    when (mention) {
                        is MentionedMacaron -> MentionMacaron("Macaron · $cachedUsername")
                        is TextMessage -> Text(mention.text)
                    }
                }
            )
        )

        val newMessageItem = MessageListItem(
            tempMsgId,
            tempMsgId,
            currentTimestamp,
            GroupChatMessageType.SELF_MESSAGE,
            null,
            TextContent(blocks),
            currentTimeMillis,
            MessageStatus.SENDING,
            mentions.any { it is MentionedMacaron }
        )

        val newMessage = GroupChatMessage(
            tempMsgId,
            currentUserId,
            null,
            currentTimestamp,
            GroupChatMessageType.SELF_MESSAGE,
            currentTimeMillis,
            MessageStatus.SENDING,
            listOf(newMessageItem),
            null
        )

        // The SENDING copy is appended and published before the network call, so it shows while
        // the request is in flight.
        _messages = _messages + newMessage
        _uiState.value = _uiState.value.copy(messages = flattenMessageItems(_messages))

        // 立即滚动到底部（用户主动发送消息）
        scrollToBottom(animated = true)

        println("📤 [发送中] 消息: $tempMsgId, 准备滚动到底部")

        val result = groupChatRepository.sendCustomMessage(
            groupId = groupInfo.imGroupId,
            payload = sendMessagePayload,
            logTag = "群消息"
        )

        result.onSuccess { sendResult ->
            // 记录发送成功时是否停留在底部
            val wasAtBottom = _uiState.value.scrollPosition == ScrollPosition.AT_BOTTOM

            _messages = _messages.map { msg ->
                if (msg.id == tempMsgId) {
                    val realSeq = sendResult.seq
                    // After success the seq field holds the server seq, not the seconds timestamp
                    // used while sending.
                    msg.copy(
                        id = sendResult.msgId,
                        seq = realSeq,
                        status = MessageStatus.SENT,
                        listItems = msg.listItems.map { listItem ->
                            listItem.copy(
                                id = sendResult.msgId,
                                originalMessageId = sendResult.msgId,
                                seq = realSeq,
                                status = MessageStatus.SENT
                            )
                        }
                    )
                } else msg
            }
            // _messages already holds the SENT copy, but the published list keeps showing SENDING
            // for 1.5 s. Any other flatten of _messages during this time would publish the change
            // earlier.
            delay(1500L)
            _uiState.value = _uiState.value.copy(messages = flattenMessageItems(_messages))

            println("✅ [发送成功] 更新消息: $tempMsgId -> ${sendResult.msgId}")

            // 消息提到了 Macaron 且发送时在底部，重新滚动到底部
            if (newMessageItem.hasMentionedMacaron && wasAtBottom) {
                // The scroll is launched separately in viewModelScope, so it does not hold up the
                // unread-count check below.
                viewModelScope.launch {
                    scrollToBottom(animated = true)
                }
            }

            // clearUnreadCount is called only when there is something to clear.
            if (_uiState.value.unreadCount > 0) {
                clearUnreadCount()
            }
        }.onFailure { error ->
            _messages = _messages.filter { it.id != tempMsgId }

            // Errors that are not SendMessageException have no code or backend text, so they fall
            // to the generic message and log code=-1.
            val sendError = error as? SendMessageException
            val toastMessage = when {
                // Code 80001 takes priority over any backend text and shows the
                // GroupChatPageContentViolation string.
                sendError != null && sendError.code == 80001 -> StringManager.getString(key = StringKey.GroupChatPageContentViolation)
                sendError != null && !sendError.backendMessage.isNullOrEmpty() -> sendError.backendMessage
                else -> StringManager.getString(key = StringKey.GroupChatPageSendMessageFailed)
            }

            // The temporary message is dropped, not marked failed, so nothing of it stays in the
            // list.
            _uiState.value = _uiState.value.copy(
                messages = flattenMessageItems(_messages),
                errorMessage = toastMessage
            )

            println("❌ [发送失败] $tempMsgId: code=${sendError?.code ?: -1}, msg=$toastMessage")
        }
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working. Without it, a cancelled send would show
        // a failure error.
        if (e is CancellationException) throw e
        _uiState.value = _uiState.value.copy(errorMessage = StringManager.getString(key = StringKey.GroupChatPageSendMessageFailed))
        println("❌ 发送消息异常: ${e.message}")
    }
}
