/*
 * A composition disposable that undoes one registration chosen by `kind`, with the registry or
 * owner in p1 and the registered item in p2. Most kinds remove a callback, listener or observer
 * from its owner; kind 2 releases a shared view delegate only when its last user is gone. Kinds 11
 * and 12 run screen-exit cleanup for agent and group chats, and kinds 16 to 18 and the default
 * drop entries from animation or session collections. Disposal depends only on the stored pair, so
 * each kind must be built with the matching types or `dispose` throws a cast error.
 */
package app.compose.locals

import android.content.Context
import android.view.View
import androidx.core.view.H_2
import androidx.core.view.P_2
import androidx.lifecycle.v_2
import com.selvedex.macaron.shared.managers.VoiceChatManager
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel
import input.CallbackRegistry
import interaction.ValueEmitter
import interaction.VoiceEvent
import interaction.VoiceRetractEvent
import layout.SurfaceDefaults
import navhost.IntentBarComposables
import navhost.ProjectGridItem
import navigation.AppNavController
import navigation.NavBackStackEntry
import navigation.NavigationController
import app.chat.intent.LifecycleEventHandler
import runtime.ComposeDisposable
import runtime.MutableState
import runtime.State
import app.ui.compose.LifecycleObserverLambda
import text.TextInputHost
import app.dispatch.NavigationTracker
import app.dispatch.ScreenLifecycleObserver
import transition.ActiveEntry
import transition.EntryKey
import app.theme2.InfiniteTransitionState
import app.util.classvalue.Resolver
import app.theme2.SessionCheck
import transition.StateHandle
import app.im.push.VoicePlayer

@Suppress("UNCHECKED_CAST")
class ResourceDisposer(
    val kind: Int,
    val p1: Any?,
    val p2: Any?
) : ComposeDisposable {

    // The view model argument is not used.
    constructor(handle: DismissibleHandle?, viewModel: AgentChatViewModel?, chatId: String?) : this(11, handle, chatId)

    override fun dispose() {
        when (kind) {
            0 -> {
                (p1 as Context).applicationContext.unregisterComponentCallbacks(p2 as ConfigurationCallbacks)
            }
            1 -> {
                (p1 as Context).applicationContext.unregisterComponentCallbacks(p2 as MemoryCallbacks)
            }
            // The attach count is shared by all disposers of the same delegate.
            2 -> {
                // The last user is gone: clear the view's listeners
                val delegate = p1 as SurfaceDefaults
                val view = p2 as View
                // For example, with two users the first dispose brings the count to 1 and leaves
                // the view alone; the second reaches 0 and clears it.
                delegate.attachCount--
                if (delegate.attachCount == 0) {
                    val viewMap = P_2.a
                    H_2.l(view, null)
                    P_2.n(view, null)
                    // The attach listener is removed last, once the view's other hooks are
                    // cleared.
                    view.removeOnAttachStateChangeListener(delegate.attachListener)
                }
            }
            3 -> {
                val controller = p1 as NavigationController
                val listener = p2 as NavigationTracker
                controller.listeners.remove(listener)
            }
            4 -> {
                (p1 as v_2).lifecycle.c(p2 as ScreenLifecycleObserver)
            }
            5 -> {
                (p1 as CallbackRegistry).callbacks.remove(p2)
            }
            6 -> {
                (p1 as v_2).lifecycle.c(p2 as LifecycleEventHandler)
            }
            7 -> {
                // Emits a retract event for a pending value and clears it
                val stateHolder = p1 as MutableState<VoiceEvent?>
                // Nothing is emitted when no event is pending.
                val p1Value = stateHolder.value
                if (p1Value != null) {
                    val retractEvent = VoiceRetractEvent(p1Value)
                    (p2 as ValueEmitter?)?.emit(retractEvent)
                    stateHolder.value = null
                }
            }
            8 -> {
                (p1 as TextInputHost).listeners.remove(p2 as Function1<*, *>)
            }
            // Same removal as kind 3, with the controller typed as an app controller.
            9 -> {
                val controller: NavigationController = p1 as AppNavController
                val listener = p2 as NavigationTracker
                controller.listeners.remove(listener)
            }
            10 -> {
                (p1 as v_2).lifecycle.c(p2 as LifecycleObserverLambda)
            }
            11 -> {
                // Agent chat cleanup: dispose + voice cleanup
                val delegate = p1 as DismissibleHandle?
                if (delegate != null) {
                    (delegate as DismissibleImpl).dismiss()
                }
                
                // The current player is cleared before the view model is detached by chat id.
                VoicePlayer.current = null
                AgentChatViewModel.detach(p2 as String)
                
                // Recognition is stopped and then closed; any exception from either is logged so
                // it never escapes `dispose` and the rest of teardown still runs.
                try {
                    VoiceChatManager.shared.stopRecognition()
                    VoiceChatManager.shared.closeRecognition()
                } catch (error: Exception) {
                    println("[AgentChatScreen] 停止语音识别时出错: ${error.message}")
                }
            }
            12 -> {
                // Group chat cleanup: dispose, mark read, stop the card view model
                val viewModel = p2 as GroupChatViewModel
                val delegate = p1 as DismissibleHandle?
                if (delegate != null) {
                    (delegate as DismissibleImpl).dismiss()
                }
                
                val repository = viewModel.repository
                val groupInfo = viewModel.groupInfo
                // Marks the group read on exit, using the group's IM id.
                repository.markAllRead(groupInfo.imGroupId)
                println("✅ 退出群聊页面，确保全局已读 - imGroupId=${groupInfo.imGroupId}")
                
                val cardViewModel = viewModel.refreshCard
                println("❌ [GroupChatProjectGenerationCardViewModel] 已停用，停止項目查詢 - groupChatId: ${cardViewModel.groupChatId}")
                // The polling flag is cleared before `stopPolling` is called.
                cardViewModel.polling = false
                cardViewModel.stopPolling()
            }
            13 -> {
                (p1 as NavBackStackEntry).registry.c(p2 as ProjectGridItem)
            }
            14 -> {
                // Reads the state's current list at disposal time and completes every entry in it.
                val entities = (p1 as State<List<NavBackStackEntry>>).value
                
                for (entity in entities) {
                    (p2 as IntentBarComposables).state().complete(entity)
                }
            }
            15 -> {
                (p1 as v_2).lifecycle.c(p2 as LifecycleObserverLambda)
            }
            16 -> {
                val manager = p1 as InfiniteTransitionState
                val listener = p2 as Resolver
                manager.animations.remove(listener)
            }
            17 -> {
                val state = p1 as SessionCheck
                val callback = p2 as SessionCheck
                state.children.remove(callback)
            }
            18 -> {
                val holder = p1 as SessionCheck
                val handle = p2 as StateHandle
                
                // Removes an entry only when the handle's state holds one; a null state leaves the
                // holder untouched.
                val entry = handle.state.value as ActiveEntry?
                if (entry != null) {
                    val id = entry.key
                    holder.entries.remove(id)
                }
            }
            else -> {
                val holder = p1 as SessionCheck
                val key = p2 as EntryKey
                // The default branch covers every kind from 19 up and removes the key directly.
                holder.entries.remove(key)
            }
        }
    }
}
