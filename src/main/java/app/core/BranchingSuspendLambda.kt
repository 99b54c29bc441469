/*
 * Runs one of many unrelated coroutine bodies from a single suspend-lambda class, chosen by
 * caseIndex fixed at construction. Each instance carries a value (the lambda argument for some
 * cases, a capture for the rest) and a second capture, and invokeSuspend casts both to the types
 * its branch expects. Calling invoke builds a fresh instance through create and runs it at once,
 * so every call starts from the stored captures. The branches cover several jobs: UI-state updates
 * and error toasts, navigation decisions, once-only sync subscriptions and bridging a Callable
 * into a continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.viewModelScope
import app.auth.model.ChannelInfo
import app.conversation.ConversationRepository
import app.conversation.ConversationSyncAction
import app.conversation.GroupChatRepository
import app.coroutines.CoroutineTask
import app.data.ResultSource
import app.dispatch2.DispatchAdapter
import app.imagesave.saveBitmapToGallery
import feedback2.ProjectFeedbackCollector
import app.modal.ToastHelper
import app.navigation.NavigationCallback
import app.navigation.WebPageScreen
import app.settings.AccountSettingsViewModel
import app.settings.AvatarEditViewModel
import app.settings.DevSettingsPrefsViewModel
import app.settings.DevSettingsViewModel
import app.settings.ProfileEditUiState
import app.settings.PushNotificationSettingsViewModel
import app.settings.VoiceDemoViewModel
import app.ui.common.ProjectRepository
import app.util.fetchResult
import chat.message.ChatConversationItem
import chat.message.GroupInfo
import com.selvedex.macaron.im.model.ConversationType
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectTemplateReply
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import com.selvedex.macaron.ui.screens.feedback.ViewFeedbackSource
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import com.selvedex.macaron.ui.viewmodels.GroupDetailUiState
import com.selvedex.macaron.ui.viewmodels.ProcessedMessageResult
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import com.selvedex.macaron.ui.viewmodels.RefreshLambda
import com.selvedex.macaron.ui.viewmodels.UiState
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModel
import com.tencent.imsdk.v2.V2TIMManager
import java.io.File
import java.util.concurrent.Callable
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.text.Regex
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// Suspend lambda bodies selected by caseIndex; value is the lambda argument or first capture, captured the second capture.
internal class BranchingSuspendLambda(private var value: Any?, private val captured: Any?, completion: Continuation<Any?>?, private val caseIndex: Int) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Secondary form for cases whose value comes from the lambda argument: value starts as null
     * and create fills it.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, caseIndex: Int) : this(null, captured, completion, caseIndex)

    /**
     * Coroutine machinery calls this for each invocation, so state never carries over between
     * runs. A new instance with the same caseIndex and captured is built each time. For example,
     * case 2 invoked with a CoroutineScope stores that scope as value, while case 5 ignores its
     * argument and keeps its captured LazyListState.
     */
    override fun create(param: Any?, completion: Continuation<*>): BranchingSuspendLambda {
        // Cases 0, 2 and 15 take the lambda argument as their value
        val newValue = when (caseIndex) {
            // Only these three branches read the lambda argument; every other case would break if
            // the argument replaced its first capture.
            15, 2, 0 -> param
            else -> value
        }
        // The unchecked cast assumes the continuation produces Any?, which is how SuspendLambda's
        // machinery uses it.
        return BranchingSuspendLambda(newValue, captured, completion as Continuation<Any?>, caseIndex)
    }

    /**
     * p1 is the lambda argument and p2 the caller's continuation; the body runs immediately with a
     * success Unit result, as for a first resume.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = create(p1, p2 as Continuation<Any?>).invokeSuspend(
        Result.success(Unit)
    )

    /**
     * No branch suspends on its own, so each finishes in this one call. Cases 1 and 27 return
     * whatever their callee returns; most other cases return Unit, and case 2 returns a Boolean.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in by the resuming continuation before any branch logic runs.
        result.getOrThrow()

        var legacyValue = value
        when (caseIndex) {
            0 -> {
                // Expects a pair of a Boolean flag and the current AuthState.
                val legacyValue2 = legacyValue as Pair<*, *>
                val bool = legacyValue2.first as Boolean
                val authState = legacyValue2.second as AuthState
                val captured2 = captured as PushNotificationManager
                // Binding starts only when the flag is true and the user is authenticated; any
                // other combination, or a null deviceId, does nothing.
                if (bool && authState == AuthState.AUTHENTICATED) {
                    val deviceId = captured2.deviceId
                    if (deviceId != null) {
                        println("🔗 PushNotificationManager: 开始建立用户设备绑定 - DeviceID: $deviceId")
                        // The binding task runs on the manager's own scope, so it outlives this
                        // lambda.
                        captured2.scope.launch(block = CoroutineTask(deviceId, captured2, null, 4))
                    }
                }
                return Unit
            }
            1 -> {
                // Result is passed straight through to the caller.
                return fetchResult(legacyValue as String, captured as ResultSource)
            }
            2 -> {
                val continuation = legacyValue as CoroutineScope
                val coroutineJob0 = captured as ProjectRepository
                // Takes the running job out of currentJob atomically and hands it to the new task,
                // so that task receives its predecessor.
                val previousJob = coroutineJob0.currentJob.getAndSet(null)
                val atomicReference = coroutineJob0.currentJob
                val launch = continuation.launch(block = CoroutineTask(previousJob, coroutineJob0, null, 20))
                while (true) {
                    // Returns true when the new job was installed in the now-empty slot. Returns
                    // false when another caller stored a job first; the launched job still runs
                    // but is not recorded.
                    if (atomicReference.compareAndSet(null, launch)) return true
                    if (atomicReference.get() != null) return false
                }
            }
            3 -> {
                val onForwardNavigation = captured as Function0<Unit>
                if ((legacyValue as String?) != null) {
                    Log.d("NavigationEvent", "rememberNavigationEvent triggered for route: $legacyValue")
                    // Decides whether arriving at this route is a back or a forward navigation,
                    // trying three sources in order: lastNavigationInfo, then route records, then
                    // stack position.
                    val trackedValues0 = WebPageScreen.pageTitleState
                    val trackedValues = trackedValues0.getBaseRoute(legacyValue)
                    Log.d("NavigationDetector", "Checking isBackNavigation for route: $legacyValue (base: $trackedValues)")
                    val lastNavigation = trackedValues0.lastNavigationInfo
                    val lastNav = lastNavigation as Pair<String, Boolean>?
                    val isBackNav: Boolean
                    // lastNavigationInfo is trusted only when its route has the same base route as
                    // the current one, so the base-route comparison matches routes that share a
                    // base.
                    if (lastNav != null && trackedValues0.getBaseRoute(lastNav.first) == trackedValues) {
                        isBackNav = lastNav.second
                        Log.d("NavigationDetector", "Using lastNavigationInfo: wasBack=$isBackNav")
                    } else {
                        val orPut = trackedValues0.routeRecords[trackedValues]
                        if (orPut == null || orPut.isEmpty() == true) {
                            val list = trackedValues0.routeStack
                            // Searches the stack from the top for the latest entry with the same
                            // base route, giving -1 if none exists.
                            val indexIndex = list.indices.reversed().firstOrNull { trackedValues0.getBaseRoute(list[it]) == trackedValues } ?: -1
                            // Back only when the route exists below the top of the stack. With
                            // stack [a, b, c], a current route based on b gives index 1 < 2, so
                            // back; c gives index 2, so forward; an absent route gives -1, so
                            // forward.
                            isBackNav = (indexIndex >= 0 && indexIndex < list.size - 1)
                            Log.d("NavigationDetector", "Using stack position: currentIndex=$indexIndex, stackSize=${list.size}, isBack=$isBackNav")
                            Log.d("NavigationDetector", "Current stack: ${trackedValues0.routeStack}")
                            Log.d("NavigationDetector", "Route records for $trackedValues: $orPut")
                        } else {
                            // The most recent record decides, and earlier records for the same
                            // base route are ignored.
                            val lastRecord = orPut.last()
                            Log.d("NavigationDetector", "Using route records: isBack=${lastRecord.isBack}")
                            isBackNav = lastRecord.isBack
                        }
                    }
                    Log.d("NavigationEvent", "Route $legacyValue: isBack=$isBackNav")
                    // Only the forward callback is wired in here; a back navigation is logged and
                    // nothing else happens.
                    if (isBackNav) {
                        Log.d("NavigationEvent", "Executing onBackNavigation for $legacyValue")
                    } else {
                        Log.d("NavigationEvent", "Executing onForwardNavigation for $legacyValue")
                        onForwardNavigation.invoke()
                    }
                } else {
                    // A null route counts as forward, so the callback still fires.
                    Log.w("NavigationEvent", "Could not determine current route, executing onForwardNavigation by default")
                    onForwardNavigation.invoke()
                }
                return Unit
            }
            4 -> {
                // The capture is handed to ChannelInfo.fetch as its callback.
                ChannelInfo.fetch(legacyValue as ChannelInfo, captured as Function1<Any?, Unit>)
                return Unit
            }
            5 -> {
                val legacyValue3 = legacyValue as LazyListState
                val visibleItemsInfo0 = legacyValue3.firstVisibleItemIndex
                // Older messages load only when the list is scrolled near its top, within the
                // first four items (index 0 to 3). Index 3 triggers a load; index 4 does not.
                if (visibleItemsInfo0 <= 3) {
                    val captured3 = captured as AgentChatViewModel
                    val mutableUiState = captured3.mutableUiState.value
                    // Guards against duplicate loads: nothing more to load, a load already
                    // running, or a pending scroll to the bottom each block the request.
                    if (mutableUiState.hasMoreMessages && !mutableUiState.isLoadingMore && !mutableUiState.shouldScrollToBottom) {
                        captured3.agentChatManager.loadMoreMessages()
                    }
                }
                return Unit
            }
            6 -> {
                if ((legacyValue as AgentChatViewModel?) != null) {
                    val currentState = captured as MutableState<List<Any>>
                    val list = currentState.value
                    // Copies the captured image list into the view model, and does nothing when
                    // the view model is null.
                    legacyValue.mutableImageList.value = list
                }
                return Unit
            }
            7 -> {
                val mutableState = captured as MutableState<Boolean>
                val conversation0 = legacyValue as ChatConversationItem
                // Only group conversations query IM group info, and the callback adapter receives
                // the captured state to update. Other conversation types set the state to false at
                // once.
                if (conversation0.type == ConversationType.GROUP) {
                    V2TIMManager.getGroupManager().getGroupsInfo(
                        listOf(conversation0.imGroupId), DispatchAdapter(11, mutableState)
                    )
                } else {
                    mutableState.value = false
                }
                return Unit
            }
            8 -> {
                val chatListViewModel = legacyValue as ProjectListViewModel
                // Starts a refresh on the project list view model's own scope and does not wait
                // for it; the banner visibility refresh runs right after.
                chatListViewModel.viewModelScope.launch(block = RefreshLambda(chatListViewModel, null, 4))
                val captured7 = captured as ChatListViewModel
                captured7.refreshBannerVisibility()
                return Unit
            }
            9 -> {
                val mutableState2 = legacyValue as MutableState<GroupDetailUiState>
                // Navigation happens only after a successful join that also produced group info; a
                // join without groupInfo does nothing.
                if (mutableState2.value.joinSuccess) {
                    val groupInfo : GroupInfo? = mutableState2.value.groupInfo
                    if (groupInfo != null) {
                        (captured as NavigationCallback).invoke(groupInfo)
                    }
                }
                return Unit
            }
            10 -> {
                val errorMessage = (legacyValue as MutableState<UiState>).value.errorMessage
                if (errorMessage != null) {
                    val groupChatViewModel = captured as GroupChatViewModel
                    // The error is shown once, then cleared in the view model's state flow, so the
                    // next read of the state finds no pending error.
                    ToastHelper.show(errorMessage)
                    val mutableStateFlow = groupChatViewModel.uiStateFlow
                    mutableStateFlow.value = mutableStateFlow.value.copy(errorMessage = null)
                }
                return Unit
            }
            11 -> {
                val feedbackViewModel = legacyValue as FeedbackViewModel
                val source = captured as ViewFeedbackSource
                // The source name is lowercased and wrapped in parentheses for the event; the view
                // model itself is not used.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ViewFeedbackPage("(${source.name.lowercase()})"))
                return Unit
            }
            12 -> {
                val projectFeedbackViewModel = legacyValue as ProjectFeedbackViewModel
                val string2 = captured as String
                // projectId is set before the collector is launched, so the collector sees the new
                // id.
                projectFeedbackViewModel.projectId = string2
                projectFeedbackViewModel.viewModelScope.launch(block = ProjectFeedbackCollector(projectFeedbackViewModel, null, 0))
                projectFeedbackViewModel.mixpanelManager.trackEvent(MixpanelEvent.ViewFeedbackAlmondPage)
                return Unit
            }
            13 -> {
                val continuation2: CancellableContinuation<Any?> = captured as CancellableContinuation<Any?>
                try {
                    val callable = legacyValue as Callable<*>
                    // Bridges a blocking Callable into a suspended caller: the continuation
                    // resumes with the call's value, or with any Throwable it raises.
                    continuation2.resumeWith(Result.success(callable.call()))
                } catch (exception: Throwable) {
                    continuation2.resumeWith(Result.failure(exception))
                }
                return Unit
            }
            14 -> {
                (legacyValue as (String) -> Unit).invoke((captured as GetProjectTemplateReply).projectTemplateId)
                return Unit
            }
            15 -> {
                val continuation2: CoroutineScope = legacyValue as CoroutineScope
                val lifecycleScope = captured as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Lifecycle states are ordered, so only DESTROYED fails this check. A live
                // lifecycle gets the scope registered as an observer; a destroyed one has this
                // coroutine's context cancelled instead.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    continuation2.coroutineContext.cancel()
                }
                return Unit
            }
            16 -> {
                // Cases 16, 17, 18 and 20 share one pattern: toast the message passed in, then
                // clear errorMessage in that view model's UI state.
                ToastHelper.show(legacyValue as String)
                val mutableState = (captured as AccountSettingsViewModel).mutableUiState
                mutableState.value = mutableState.value.copy(errorMessage = null)
                return Unit
            }
            17 -> {
                ToastHelper.show(legacyValue as String)
                val mutableState2 = (captured as DevSettingsPrefsViewModel).mutableUiState
                mutableState2.value = mutableState2.value.copy(errorMessage = null)
                return Unit
            }
            18 -> {
                ToastHelper.show(legacyValue as String)
                val mutableState3 = (captured as PushNotificationSettingsViewModel).mutableUiState
                mutableState3.value = mutableState3.value.copy(errorMessage = null)
                return Unit
            }
            19 -> {
                // Unlike the cases above, the message is read from a captured state here, and
                // nothing happens when it is null.
                val errorMsg = (legacyValue as MutableState<ProfileEditUiState>).value.errorMessage
                if (errorMsg != null) {
                    val avatarEditViewModel = captured as AvatarEditViewModel
                    ToastHelper.show(errorMsg)
                    val mutableState4 = avatarEditViewModel.uiState
                    mutableState4.value = mutableState4.value.copy(errorMessage = null)
                }
                return Unit
            }
            20 -> {
                ToastHelper.show(legacyValue as String)
                val mutableState5 = (captured as DevSettingsViewModel).uiState
                mutableState5.value = mutableState5.value.copy(errorMessage = null)
                return Unit
            }
            21 -> {
                val mutableState6 = (legacyValue as VoiceDemoViewModel).mutableState
                // Replaces any status message with the captured error text.
                mutableState6.value = mutableState6.value.copy(statusMessage = null, errorMessage = captured as String)
                return Unit
            }
            22 -> {
                val captured2 = captured as GroupChatViewModel
                val mutableStateFlow3 = captured2.uiStateFlow
                val messageResult = legacyValue as ProcessedMessageResult
                // A failed load only stops loading and records the error; the existing message
                // list is kept.
                if (messageResult.error != null) {
                    mutableStateFlow3.value = mutableStateFlow3.value.copy(isLoading = false, errorMessage = messageResult.error)
                } else {
                    // On success the list is replaced, loading stops and the view locks to the
                    // bottom, before the scroll state is updated.
                    mutableStateFlow3.value = mutableStateFlow3.value.copy(messages = messageResult.items, isLoading = false, isLockedToBottom = true)
                    captured2.updateScrollState(false)
                    println("✅ [初始化加载] 消息已显示，已锁定到底部")
                }
                return Unit
            }
            23 -> {
                val stateFlow2 = (legacyValue as GroupChatViewModel).uiStateFlow
                stateFlow2.value = stateFlow2.value.copy(isLoading = false, errorMessage = "处理消息失败: ${(captured as Exception).message}")
                return Unit
            }
            24 -> {
                val stateFlow3 = legacyValue as GroupChatViewModel
                val ioExecutor = stateFlow3.ioExecutor
                // The work runs on the view model's IO executor rather than in this coroutine, and
                // the captured list goes into the runnable.
                ioExecutor.submit(DispatchRunnable(16, stateFlow3, captured as List<*>))
                return Unit
            }
            25 -> {
                // Forwards the loaded project reply to the view model's handler.
                WebBrowserViewModel.onProjectLoaded(legacyValue as WebBrowserViewModel, captured as GetProjectReply)
                return Unit
            }
            26 -> {
                val langs = (legacyValue as ClipboardManager).getText()
                if (langs != null) {
                    val text: String? = langs.text
                    if (text != null) {
                        val mutableEvent = captured as MutableState<String?>
                        // Takes only the first match: an https share link with an optional alpha
                        // subdomain, a lowercase hex id and an optional pwd query of uppercase
                        // letters and digits.
                        val matchResult = Regex("https://(?:alpha\\.)?app\\.example/share/[a-f0-9]+(?:\\?pwd=[A-Z0-9]+)?").find(text)
                        if (matchResult != null) {
                            val shareLink = matchResult.value
                            // The state is updated only for a non-empty match, so a clipboard
                            // without a link leaves the previous value in place.
                            if (shareLink.length > 0) {
                                mutableEvent.value = shareLink
                            }
                        }
                    }
                }
                return Unit
            }
            27 -> {
                // Result of the gallery save is returned as the lambda's result.
                return saveBitmapToGallery(legacyValue as Activity, captured as Bitmap)
            }
            28 -> {
                val conversationRepository = legacyValue as ConversationRepository
                val userId = captured as String
                // The check and the add happen under one lock on the set, so two concurrent
                // subscriptions for one userId cannot both launch a sync. The first caller gets
                // true and later ones get false.
                val zShouldExecute: Boolean = synchronized(conversationRepository.pendingSyncIds) {
                    if (conversationRepository.pendingSyncIds.contains(userId)) {
                        false
                    } else {
                        conversationRepository.pendingSyncIds.add(userId)
                        true
                    }
                }
                if (zShouldExecute) {
                    println("✅ ConversationRepository: 首次订阅会话 userId=$userId")
                    // The sync runs on the repository's scope, one launch per userId for as long
                    // as the id stays in pendingSyncIds.
                    conversationRepository.scope.launch(block = ConversationSyncAction(conversationRepository, userId, null, 2))
                }
                return Unit
            }
            else -> {
                val object2 = legacyValue as GroupChatRepository
                val imGroupId = captured as String
                // Same once-per-id guard as case 28, keyed by imGroupId. Any caseIndex not listed
                // above lands here and must supply a GroupChatRepository and a String.
                val zShouldExecute2: Boolean = synchronized(object2.syncedIds) {
                    if (object2.syncedIds.contains(imGroupId)) {
                        false
                    } else {
                        object2.syncedIds.add(imGroupId)
                        true
                    }
                }
                // A first-time id only produces a log line here; no sync work is launched.
                if (zShouldExecute2) {
                    println("✅ GroupChatRepository: 首次订阅消息 imGroupId=$imGroupId")
                }
                return Unit
            }
        }
    }
}
