/*
 * Runs as a disposable effect for one message item. When that item is among the rows the list
 * currently shows, it advances the view model's last-read sequence to the message's seq and then
 * recomputes the unread count. Nothing needs undoing, so the returned disposal is empty.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import chat.message.MessageListItem
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

/**
 * 消息可见性更新已读时间
 */
class ReadReceiptUpdater(
    val listState: LazyListState,
    val viewModel: GroupChatViewModel,
    val item: MessageListItem,
    val messages: List<MessageListItem>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // 检查当前消息是否在可见区域中
        val isVisible = listState.layoutInfo.visibleItemsInfo
            .any { visibleItem ->
                val index = visibleItem.index
                // Each visible row index is looked up in messages; getOrNull gives null for an
                // index outside the list, so such rows never match.
                val message = messages.getOrNull(index)
                message?.id == item.id
            }

        if (isVisible) {
            // 在 ViewModel 的分组消息中查找当前消息
            val currentMessage = viewModel.messages
                .firstNotNullOfOrNull { groupedMessage ->
                    groupedMessage.listItems.firstOrNull { it.id == item.id }
                }

            // The message is looked up again in the view model's grouped messages, so its current
            // status and seq are used rather than the captured item's.
            if (currentMessage != null) {
                val messageSeq = currentMessage.seq
                val isSentMessage =
                    currentMessage.status == MessageStatus.SENT &&
                            currentMessage.type != GroupChatMessageType.SELF_MESSAGE &&
                            currentMessage.type != GroupChatMessageType.SYSTEM_MESSAGE

                // 如果消息已发送且不是自己发送的，且序列号大于最后已读时间，则更新 lastReadTime
                if (isSentMessage && messageSeq > viewModel.lastReadTime) {
                    // The value only moves forward: for example, with lastReadTime 40, seq 42 sets
                    // it to 42, and a later visible seq 38 leaves it unchanged.
                    viewModel.lastReadTime = messageSeq
                    // Runs after the new lastReadTime is stored.
                    viewModel.updateUnreadCount()
                    println("👁️ [已查看] seq: $messageSeq, 剩余未读: ${viewModel.uiStateFlow.value.unreadCount}")
                }
            }
        }
        return scope.onDispose {}
    }
}
