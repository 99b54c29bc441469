/*
 * Runs one of four manager tasks picked by kind. Kind 0 shows the server toast only when the
 * current update state and the manager's server toast state both allow it. Kind 1 fetches the
 * notification config. Kind 2 collects auth state changes, and any other kind collects update
 * state changes, each through a NotificationStateCollector.
 */
package app.core

class ServerNotificationCheck(private val kind: Int, val owner: app.core.ServerNotificationManager) {
    suspend fun run(): Unit {
        return when (kind) {
            0 -> {
                val updateState = UpdateManager.updateState.value
                val serverState = owner.serverToastState.value
                // Precondition: NoUpgradeNeeded && NeedServerToast
                if (updateState == UpdateDialogState.NoUpgradeNeeded && serverState == ServerToastState.NeedServerToast) {
                    println("🔧 ServerNotificationManager: 条件满足，显示服务器通知弹窗")
                    owner.tryShowServerToast()
                } else {
                    println("🔧 ServerNotificationManager: 条件不满足 - updateState=$updateState, serverState=$serverState")
                }
            }
            1 -> owner.fetchNotificationConfig()
            2 -> {
                owner.authManager.authState.collect(NotificationStateCollector(0, owner))
            }
            else ->{
                UpdateManager.updateState.collect(NotificationStateCollector(1, owner))
            }
        }
    }
}
