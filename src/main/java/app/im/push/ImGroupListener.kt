/*
 * Turns IM SDK group callbacks into events on AppContext's group and member buses. A profile
 * change is the only path that loads data first: it launches in the sync manager's scope, reads
 * the cached group and folds the changes into it. Every other callback builds its event at once
 * and calls tryEmit, whose result is not checked.
 */
package app.im.push

import android.app.Application
import app.conversation.GroupInfoRepository
import app.events.AppContext
import app.events.EventMember
import app.events.GroupEvent
import app.events.MemberEvent
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.launch

/**
 * The IM group listener ImSyncManager registers: the IM SDK's events of the signed-in user's groups go to the buses
 * GroupInfoRepository and GroupMemberRepository read (AppContext). A changed profile is the group's local copy with
 * the changed fields, a dismissed group is dissolved; members entering, leaving or kicked (the user among them:
 * SelfKicked) are member events.
 */
internal class ImGroupListener(private val syncManager: ImSyncManager) : V2TIMGroupListener() {
    /**
     * Read once at construction, so every callback emits into the same AppContext instance.
     */
    private val events = AppContext.getInstance()

    override fun onGroupInfoChanged(groupID: String?, changeInfos: List<V2TIMGroupChangeInfo>?) {
        groupID ?: return
        // Work runs in syncManager's scope rather than inside the SDK callback.
        syncManager.scope.launch {
            val repository = GroupInfoRepository.getInstance(syncManager.context.applicationContext as Application)
            // A group with no local copy emits nothing, so changes to an uncached group are
            // dropped.
            val local = repository.loadGroupInfo(repository, groupID) ?: return@launch
            // Changes apply in list order, so a later change of the same type wins: names "A" then
            // "B" give title "B". A null list re-emits the local copy unchanged.
            val info = changeInfos.orEmpty().fold(local) { g, c ->
                when (c.type) {
                    // A null name keeps the old title, while a null introduction or face URL
                    // clears that field.
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME -> g.copy(title = c.value ?: g.title)
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION -> g.copy(description = c.value)
                    V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL -> g.copy(avatarUrl = c.value)
                    else -> g
                }
            }
            events.groupEvents.emit(GroupEvent(mapOf(groupID to info), emptyList()))
        }
    }

    override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
        // A null id still emits an event, with both the map and the removed list empty.
        events.groupEvents.tryEmit(GroupEvent(emptyMap(), listOfNotNull(groupID)))
    }

    override fun onMemberEnter(groupID: String?, memberList: List<V2TIMGroupMemberInfo>?) {
        events.memberEvents.tryEmit(MemberEvent.MembersJoin(groupID ?: return, members(memberList)))
    }

    override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
        // A null member yields MembersLeave with an empty list.
        events.memberEvents.tryEmit(MemberEvent.MembersLeave(groupID ?: return, members(listOfNotNull(member))))
    }

    override fun onMemberKicked(groupID: String?, opUser: V2TIMGroupMemberInfo?, memberList: List<V2TIMGroupMemberInfo>?) {
        groupID ?: return
        val kicked = members(memberList)
        // If the login user is among those kicked, only SelfKicked is sent. With kicked [u1, me],
        // u1's leave is not reported.
        events.memberEvents.tryEmit(if (kicked.any { it.imUserId == V2TIMManager.getInstance().getLoginUser() })
            MemberEvent.SelfKicked(groupID, null) else MemberEvent.MembersLeave(groupID, kicked))
    }

    /**
     * Members whose userID is null are dropped, so an all-null list gives an empty list.
     */
    private fun members(list: List<V2TIMGroupMemberInfo>?) = list.orEmpty().mapNotNull { it.userID?.let(::EventMember) }
}
