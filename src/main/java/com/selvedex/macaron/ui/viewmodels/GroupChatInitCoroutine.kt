/*
 * Runs a group chat screen's startup and streaming work on the view model's scope, writing results
 * into the view model's fields and its uiStateFlow. initData shows cached group info, looks up the
 * logged-in IM user's member record, then fetches remote data on the IO dispatcher.
 * collectGroupInfo and collectMessages keep the state in step with repository flows.
 * hasShownInviteCard is shared by initData and collectGroupInfo: the collector only raises the
 * invite card while the flag is false, then sets it. Each state write copies the current value, so
 * fields set by earlier writes are kept.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.viewModelScope
import app.conversation.SyncResult
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * GroupChatViewModel - 数据库数据响应处理
 */

internal class GroupChatInitCoroutine(private val viewModel: GroupChatViewModel) {

    /**
     * 数据流响应
     * 从数据库加载初始消息
     */
    internal fun loadInitialMessages() {
        // When groupChatId is null the launch returns without loading. Otherwise up to 50 messages
        // are requested and the returned result is not used here.
        viewModel.viewModelScope.launch {
            viewModel.groupChatRepository.loadMessages(
                imGroupId = viewModel.groupInfo.imGroupId,
                groupChatId = viewModel.groupInfo.groupChatId ?: return@launch,
                count = 50
            )
        }
    }


    /**
     * 数据流响应
     * 加载初始化数据
     */
    internal fun initData() {
        viewModel.viewModelScope.launch {
            // Only the early exit at 60 and the outer failure branch reset isLoading within this
            // method.
            viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(isLoading = true)
            try {
                //IM 群组信息本地优先加载
                val info =viewModel.groupRepository.getGroupInfoLocal(
                    viewModel.groupInfo.imGroupId,
                    viewModel.groupInfo.groupChatId
                )
                if (info != null) {
                    // Exactly one member turns the flag on: memberCount 1 gives true, and 3 gives
                    // false.
                    viewModel.hasShownInviteCard = info.memberCount == 1
                    viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(
                        shouldShowInviteCard = viewModel.hasShownInviteCard,
                        currentGroupInfo = info
                    )
                    println("✅ GroupChatViewModel: 立即更新本地群组信息 - ${info.title}")
                }

                //获取当前 IM UserID（从 V2TIMManager 获取）
                val loginUser = V2TIMManager.getInstance().getLoginUser()
                // A null or empty login user stops initialisation before the member lookup and the
                // remote fetch.
                if (loginUser.isNullOrEmpty()) {
                    println("❌ 无法获取当前用户 IM UserID")
                    viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(isLoading = false)
                    return@launch
                }

                //加载当前用户成员信息（navGroupChatMemberId、macaronImUserId、nickname）
                try {
                    // The database read runs on IO so the main thread is not blocked, and the
                    // coroutine resumes on the scope's dispatcher for the field writes.
                    val currentMember = withContext(Dispatchers.IO) {
                        viewModel.groupChatRepository.database.getGroupMemberDetail(
                            imGroupId = viewModel.groupInfo.imGroupId,
                            imUserId = loginUser
                        )
                    }
                    if (currentMember != null) {
                        viewModel.groupChatMemberId = currentMember.memberId
                        viewModel.macaronImUserId = currentMember.macaronImUserId
                        viewModel.cachedUsername = currentMember.nickname
                        println("✅ 当前用户成员信息已加载: groupChatMemberId=${currentMember.memberId}, macaronMemberId=${currentMember.macaronMemberId}, nickname=${currentMember.nickname}")
                    } else {
                        println("⚠️ 未找到当前用户在该群的成员信息")
                    }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    println("⚠️ 加载当前用户成员信息已取消")
                    throw e
                } catch (e: Exception) {
                    println("❌ 加载当前用户成员信息失败: ${e.message}")
                    // A member lookup failure only records errorMessage. It does not return, so
                    // fetchDataInit still runs with the member fields unset.
                    viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(
                        errorMessage = "加载成员信息失败: ${e.message}")
                }

                //本地成员信息可用后，再拉取远程数据
                withContext(Dispatchers.IO) { viewModel.fetchDataInit() }

                println("✅ GroupChatViewModel: 初始化数据加载完成")
            } catch (e: kotlinx.coroutines.CancellationException) {
                println("⚠️ 初始化数据加载已取消")
                throw e
            } catch (e: Exception) {
                println("❌ GroupChatViewModel: 初始化数据加载失败 - ${e.message}")
                viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(
                    isLoading = false,
                    errorMessage = "加载失败: ${e.message}"
                )
            }
        }
    }

    /**
     * @impl 发送消息后自动滚动到底部
     */
    internal fun scrollAfterSend() {
        viewModel.viewModelScope.launch {
            // 短暂延迟后再滚动
            delay(100)
            // The 100 ms delay runs first, so the scroll starts after that pause.
            viewModel.scrollToBottom(animated = true)
        println("✅ [发送成功] 自动滚动以显示已读标签")
        }
    }

    /**
     * @impl 初始化数据流
     * collect - 监听群组信息变化
     */
    internal fun collectGroupInfo() {
        viewModel.viewModelScope.launch {
            // A null info ends only that emission's handler through return@collect, so collection
            // carries on and the previous group info stays in state.
            viewModel.groupRepository.getGroupFlow(viewModel.groupInfo.imGroupId).collect { info ->
                viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(currentGroupInfo = info ?: return@collect)
                // If initData already set the flag, or a second single-member emission arrives,
                // the card is not raised again.
                if (info != null && info.memberCount == 1 && !viewModel.hasShownInviteCard) {
                    viewModel.uiStateFlow.value =
                        viewModel.uiStateFlow.value.copy(shouldShowInviteCard = true)
                    viewModel.hasShownInviteCard = true
                }
            }
        }
    }

    /**
     * @impl 初始化数据流
     * Collect - 监听消息列表更新
     */
    internal fun collectMessages() {
        viewModel.viewModelScope.launch {
            val messageFlow =
                viewModel.groupChatRepository.getMessageFlow(viewModel.groupInfo.imGroupId)
            // onStart loads 50 messages before the flow is collected, and emits them to
            // addMessages only on SyncResult.Success. With a null groupChatId the preload is
            // skipped, but the flow is still collected.
            messageFlow
                .onStart {
                    (viewModel.groupChatRepository.loadMessages(
                        imGroupId = viewModel.groupInfo.imGroupId,
                        groupChatId = viewModel.groupInfo.groupChatId ?: return@onStart,
                        count = 50
                    ) as? SyncResult.Success)?.let { emit(it.messages) }
                }
                .collect { messages ->
                viewModel.addMessages(messages)
            }
        }
    }
}
