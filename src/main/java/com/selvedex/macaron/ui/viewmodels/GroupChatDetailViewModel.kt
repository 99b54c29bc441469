/*
 * Holds the state of a group chat's detail screen in one StateFlow, seeded from the passed-in
 * group info, and lets the screen leave, dissolve or mute the group. On creation it starts
 * collectors on the repositories, triggers syncs of the groups and members, and asks the IM SDK
 * for the group's receive option and name, copying a changed server name into state and into the
 * member repository. leaveGroup and dissolveGroup follow one pattern: set isLoading, check the
 * logged-in user id, call the repository, clear isLoading, and on failure store a message in
 * errorMessage, which clearErrorMessage resets. SDK callbacks write the state directly, so the
 * mute flag changes only after the server confirms.
 */
package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import chat.message.GroupInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.conversation.GroupInfoRepository
import app.conversation.GroupMemberRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GroupChatDetailViewModel(
        application: Application,
        initialGroupInfo: GroupInfo
) : AndroidViewModel(application) {

    internal val tag = "GroupChatDetailViewModel"

    internal val groupRepository = GroupInfoRepository.getInstance(application)
    internal val memberRepository = GroupMemberRepository.getInstance(application)

    /**
     * isCurrentUserCreator is computed once here and never refreshed; the emptiness check keeps a
     * null or empty creatorUserId from matching, e.g. null creator and null current user gives
     * false rather than true.
     */
    internal val _uiState = MutableStateFlow(
        GroupUiState(
            groupInfo = initialGroupInfo,
            members = emptyList(),
            isMute = false,
            isLoading = false,
            errorMessage = null,
            isCurrentUserCreator = !initialGroupInfo.creatorUserId.isNullOrEmpty() &&
                initialGroupInfo.creatorUserId == AuthManager.shared.getCurrentUserId()
        )
    )
    val uiState: StateFlow<GroupUiState> = _uiState.asStateFlow()

    init {
        Log.d(tag, "初始化 - imGroupId=${initialGroupInfo.imGroupId}, title=${initialGroupInfo.title}")

        // 使用 ViewModel 的 scope 來收集 Flow
        viewModelScope.launch {
            // isGroupStillInList is true while the repository's list holds an entry with this
            // imGroupId, and turns false on the next emission that has none.
            groupRepository.groups.collect { groups ->
                val updated = groups.any { it.imGroupId == _uiState.value.groupInfo.imGroupId }
                _uiState.update { it.copy(isGroupStillInList = updated) }
            }
        }

        // The group's info (its flow, which the IM group events update) and, as-is, allMembers.
        viewModelScope.launch(block = GroupCollectSuspendLambda(this, 0))
        viewModelScope.launch(block = GroupCollectSuspendLambda(this, 1))

        // A snapshot taken once; the two sync calls below use these ids even if the state changes
        // later.
        val groupInfo = _uiState.value.groupInfo
        viewModelScope.launch { groupRepository.syncGroupsFromIM() }
        // Keeps the local copy of the group (its groupChatId is what quit and dissolve look up)
        // in step with the server.
        viewModelScope.launch { groupRepository.getGroupInfoLocal(groupInfo.imGroupId, groupInfo.groupChatId) }
        Log.d(tag, "✅ 觸發群組信息同步")
        // Called directly rather than inside a coroutine launch.
        memberRepository.syncGroupMembers(groupInfo.imGroupId, groupInfo.groupChatId)
        Log.d(tag, "✅ 觸發成員列表同步")

        val groupId = _uiState.value.groupInfo.imGroupId
        // With an empty group id, the SDK lookup is skipped, so isMute stays false and the title
        // stays the initial one.
        if (groupId.isNotEmpty()) {
            V2TIMManager.getGroupManager()
                    .getGroupsInfo(
                            listOf(groupId),
                            object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                                override fun onSuccess(results: List<V2TIMGroupInfoResult>?) {
                                    // Only the first result is used, since exactly one id was
                                    // requested.
                                    val info = results?.firstOrNull()?.groupInfo
                                    if (info != null) {
                                        // 2：接收但不提醒 counts as muted
                                        _uiState.value = _uiState.value.copy(isMute = info.recvOpt == 2)
                                        // A null server name falls back to the current title, so
                                        // no change is seen; e.g. title "A" and server name "B"
                                        // sets the title to "B" and calls updateGroupName(groupId,
                                        // "B", groupChatId).
                                        val updated = info.groupName ?: _uiState.value.groupInfo.title
                                        if (updated != _uiState.value.groupInfo.title) {
                                            _uiState.value = _uiState.value.copy(
                                                    groupInfo = _uiState.value.groupInfo.copy(title = updated)
                                            )
                                            // Runs in the repository's own scope rather than
                                            // viewModelScope, so clearing this ViewModel does not
                                            // cancel it through viewModelScope.
                                            memberRepository.scope.launch {
                                                memberRepository.updateGroupName(
                                                        groupId,
                                                        updated,
                                                        _uiState.value.groupInfo.groupChatId
                                                )
                                            }
                                        }
                                    }
                                }

                                // A failed lookup is ignored: isMute and the title keep their
                                // current values and no error is shown.
                                override fun onError(code: Int, desc: String?) {}
                            }
                    )
        }
    }

    /** 離開群組 */
    suspend fun leaveGroup(): Result<Unit> {
        // isLoading is set before the login check, so the early return below must clear it too.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

        val membershipId = AuthManager.shared.getCurrentUserId()
        if (membershipId.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(isLoading = false)
            return Result.failure(Exception(StringManager.getString(StringKey.SettingsPageNotLoggedIn)))
        }

        val imGroupId = _uiState.value.groupInfo.imGroupId
        // A failed result is logged as "退出群組失敗: " plus the exception message, stored in
        // errorMessage and returned unchanged to the caller.
        val result = groupRepository.quitGroup(imGroupId, membershipId)

        // Cleared before branching, so both success and failure end with isLoading false.
        _uiState.value = _uiState.value.copy(isLoading = false)

        return if (result.isSuccess) {
            Log.d(tag, "✅ 成功退出群組並清理本地數據")
            Result.success(Unit)
        } else {
            val error = result.exceptionOrNull()
            val errorMessage = "退出群組失敗: ${error?.message}"
            Log.e(tag, "❌ $errorMessage")
            _uiState.value = _uiState.value.copy(errorMessage = errorMessage)
            result
        }
    }

    /** 解散群組 */
    suspend fun dissolveGroup(): Result<Unit> {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

        val membershipId = AuthManager.shared.getCurrentUserId()
        if (membershipId.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(isLoading = false)
            return Result.failure(Exception(StringManager.getString(StringKey.SettingsPageNotLoggedIn)))
        }

        val imGroupId = _uiState.value.groupInfo.imGroupId
        // Same flow as leaveGroup, with the failure text prefixed "解散群組失敗: ".
        val result = groupRepository.dissolveGroup(imGroupId, membershipId)

        _uiState.value = _uiState.value.copy(isLoading = false)

        return if (result.isSuccess) {
            Log.d(tag, "✅ 成功解散群組並清理本地數據")
            Result.success(Unit)
        } else {
            val error = result.exceptionOrNull()
            val errorMessage = "解散群組失敗: ${error?.message}"
            Log.e(tag, "❌ $errorMessage")
            _uiState.value = _uiState.value.copy(errorMessage = errorMessage)
            result
        }
    }

    /** 切換免打擾：2 接收但不提醒，0 正常接收 */
    fun toggleMute() {
        val mute = _uiState.value.isMute
        // Computed before the async call; onSuccess writes this value instead of negating again,
        // e.g. false sends option 2 and then sets isMute true.
        val newMute = !mute
        val imGroupId = _uiState.value.groupInfo.imGroupId
        // With an empty group id, no SDK call is made and the mute state stays as it was.
        if (imGroupId.isNotEmpty()) {
            val opt = if (!mute) 2 else 0
            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(imGroupId, opt, object : V2TIMCallback {
                override fun onSuccess() {
                    _uiState.value = _uiState.value.copy(isMute = newMute)
                }

                // On failure isMute is left as it was, and errorMessage takes the SDK description,
                // which may be null and so shows nothing.
                override fun onError(code: Int, desc: String?) {
                    Log.e(tag, "❌ 設置免打擾失敗: code=$code, desc=$desc")
                    _uiState.value = _uiState.value.copy(errorMessage = desc)
                }
            })
        }
    }

    /** 錯誤提示已顯示後清除 */
    fun clearErrorMessage() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
