/*
 * Sends a group change event to the group-info and group-member repositories through extension
 * handlers. Each handler logs the change and then launches its follow-up work on the repository's
 * scope, so it returns without waiting for that work.
 */
package app.conversation

import com.selvedex.macaron.im.notifier.GroupMembershipChangeEvent
import kotlinx.coroutines.launch
import y4.GroupChangeEvent

/**
 * 群组变化通知的处理策略
 */
object GroupChangeHandler {

    suspend fun GroupInfoRepository.handle(event: GroupChangeEvent) {
        val imGroupId = event.imGroupId
        // The label is only used for the log line and the sync task.
        val typeStr = when (event.changeType) {
            GroupMembershipChangeEvent.ChangeType.MEMBER_JOINED -> "成員加入"
            GroupMembershipChangeEvent.ChangeType.MEMBER_LEFT -> "成員離開"
            GroupMembershipChangeEvent.ChangeType.GROUP_RENAMED -> "群組重命名"
        }

        println("📨 GroupInfoRepository: 收到群組信息變化通知 - imGroupId=$imGroupId, type=$typeStr")

        // 所有事件都同步群組資訊
        scope.launch {
            // The task gets this repository, the event and the label.
            GroupInfoChangeTask().run(this@handle, imGroupId, event, typeStr)
        }
    }

    suspend fun GroupMemberRepository.handle(event: GroupChangeEvent) {
        val imGroupId = event.imGroupId
        when (event.changeType) {
            GroupMembershipChangeEvent.ChangeType.MEMBER_JOINED ->
                println("📨 GroupMemberRepository: 收到成員加入通知 - imGroupId=$imGroupId")
            GroupMembershipChangeEvent.ChangeType.MEMBER_LEFT ->
                println("📨 GroupMemberRepository: 收到成員離開通知 - imGroupId=$imGroupId")
            // A rename returns early, so no member refresh is launched.
            GroupMembershipChangeEvent.ChangeType.GROUP_RENAMED -> {
                // 重命名不影響成員列表
                println("📨 GroupMemberRepository: 收到群組重命名通知 - imGroupId=$imGroupId，忽略（不影響成員列表）")
                return
            }
        }

        // Joins and leaves both refresh the group's member list.
        scope.launch {
            refreshGroupMembers(imGroupId)
        }
    }
}
