/*
 * Adapts one LifecycleEventObserver class to four reactions chosen by typeId, each casting param1
 * to the type it expects. The reactions are a one-time chat history refresh, passing the target
 * lifecycle state to a controller and its entries, toggling a registry flag between start and
 * stop, and refreshing developer settings on resume.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.settings.DevSettingsViewModel
import com.selvedex.macaron.shared.managers.AgentChatManager

class LifecycleObserverLambda(
    private val typeId: Int,
    private val param1: Any
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (typeId) {
            0 -> {
                val hasRefreshed = param1 as MutableState<Boolean>

                // Only refresh chat history when page is created and not yet refreshed
                if (event == Lifecycle.Event.ON_CREATE && !hasRefreshed.value) {
                    AgentChatManager.shared.refreshChatHistory()
                    // Setting the flag after the refresh means a later ON_CREATE seen with the
                    // same state object does nothing.
                    hasRefreshed.value = true
                }
            }
            1 -> {
                val controller = param1 as T1.w_2

                // 记录目标生命周期状态
                controller.s = event.targetState

                // 同时更新栈内所有条目的生命周期状态
                if (controller.c != null) {
                    for (entry in controller.g as Iterable<T1.n>) {
                        entry.d = event.targetState
                        entry.d()
                    }
                }
            }
            2 -> {
                val registry = param1 as Z1.e_2

                // Only ON_START and ON_STOP touch the flag; every other event leaves its value
                // unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    registry.f = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    registry.f = false
                }
            }
            else -> {
                val viewModel = param1 as DevSettingsViewModel

                // 只在页面恢复时刷新（不在暂停时刷新）
                if (event == Lifecycle.Event.ON_RESUME) {
                    viewModel.refreshAppState()
                }
            }
        }
    }
}
