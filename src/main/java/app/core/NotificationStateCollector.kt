/*
 * Receives values from one of two flows, chosen by kind. With kind 0, each value is cast to an
 * auth state and handed to the manager. With any other kind, it is treated as an update dialog
 * state. Only the no-upgrade-needed state leads on, launching a server notification check in the
 * manager's view model scope; the idle and show-upgrade states are only logged.
 */
package app.core

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.AuthState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class NotificationStateCollector(private val kind: Int, private val owner: app.core.ServerNotificationManager): FlowCollector<Any?> {
    override suspend fun emit(where: Any?) {
        when (kind) {
            0 -> {
                // A value of any other type makes this cast throw.
                val authState = where as AuthState
                println("🔄 ServerNotificationManager: Auth state changed: $authState")
                owner.onAuthStateChanged(authState)
            }
            else -> {
                val updateState = where as UpdateDialogState;
                println("🔄 ServerNotificationManager: UpdateDialogState changed: $updateState")

                when (updateState) {
                    UpdateDialogState.Idle -> {
                        println("🔧 ServerNotificationManager: 升级检查状态为 Idle，等待中...")
                    }

                    UpdateDialogState.ShowUpgradeDialog -> {
                        println("🔧 ServerNotificationManager: 需要显示升级弹窗，跳过服务器通知弹窗")
                        // 不触发服务器弹窗，等待升级弹窗显示
                    }

                    UpdateDialogState.NoUpgradeNeeded -> {
                        println("🔧 ServerNotificationManager: 不需要显示升级弹窗，检查服务器通知弹窗状态")
                        // 不需要显示升级弹窗，现在可以检查服务器通知弹窗
                        owner.viewModelScope.launch {
                            ServerNotificationCheck(0, owner).run()
                        }
                    }
                }
            }
        }
    }
}
