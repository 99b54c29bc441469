/*
 * Receives IM SDK message callbacks, filters them, and hands the rest to coroutines launched in
 * the sync manager's scope. New and modified messages pass only with a group ID and a status other
 * than send-failed; revocations pass on the ID alone; read receipts are dropped. Each callback
 * returns without waiting, so the order in which the jobs run depends on the scope's dispatcher.
 */
package app.im.push

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import kotlinx.coroutines.launch

/**
 * 监听来自 V2TIMAdvancedMsgListener 的消息回调，
 * 并在 ImSyncManager 的协程作用域中派发处理。
 */
internal class ImMessageListener(
    private val syncManager: ImSyncManager
) : V2TIMAdvancedMsgListener() {

    override fun onRecvNewMessage(msg: V2TIMMessage?) {
        println("🔔 IMSyncManager.onRecvNewMessage: 收到回调! msg=${msg?.msgID}")
        if (msg == null) return
        // A null group ID ends the callback here, so only group messages are processed, and the
        // group ID serves as the conversation ID.
        val conversationId = msg.groupID ?: return
        
        // 忽略发送失败的消息
        if (msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            println("⚠️ IMSyncManager: 忽略发送失败的消息 - seq=${msg.seq}")
            return
        }
        
        // 由 syncManager 的 scope 派发处理
        syncManager.scope.launch {
            processNewMessage(msg, syncManager, conversationId)
        }
    }

    override fun onRecvMessageModified(msg: V2TIMMessage?) {
        if (msg == null) return
        val conversationId = msg.groupID ?: return
        
        // 忽略发送失败的消息
        if (msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            println("⚠️ IMSyncManager: 忽略发送失败的消息修改 - seq=${msg.seq}")
            return
        }
        
        syncManager.scope.launch {
            handleMessageModified(msg, syncManager, conversationId)
        }
    }

    override fun onRecvMessageRevoked(msgID: String?) {
        if (msgID == null) return
        syncManager.scope.launch {
            handleMessageRevoked(msgID, syncManager)
        }
    }

    override fun onRecvMessageReadReceipts(receipts: List<V2TIMMessageReceipt>?) {
        // 忽略已读回执
    }

    override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>?) {
        // 忽略 C2C 已读回执
    }
}
