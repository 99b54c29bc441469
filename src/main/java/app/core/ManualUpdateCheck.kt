/*
 * Runs a user-triggered update check: it calls UpdateManager.recoverInstall, then asks the server,
 * and the boolean result chooses between the upgrade dialog and a toast saying the app is already
 * current. Any exception from these steps is caught and logged inside check, so it never reaches
 * the caller of this suspend function.
 */
package app.core

import android.content.Context
import android.util.Log
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.ui.components.ComponentHelpers

class ManualUpdateCheck(private val context: Context) {

    suspend fun check() {
        try {
            Log.d("UpdateManager", "手动检查更新")

            UpdateManager.recoverInstall(context)
            // checkUpdateFromServer 保存是否存在新版本 (StorageKeys.hasNewVersionAvailable)
            val hasNewVersionAvailable = UpdateManager.checkUpdateFromServer()
            Log.d("UpdateManager", "保存更新状态: hasNewVersionAvailable=$hasNewVersionAvailable")

            // 根据版本状态展示响应 UI
            if (hasNewVersionAvailable) {
                Log.d("UpdateManager", "手动检查更新：检测到需要更新，显示升级弹窗")
                UpdateManager.showUpgradeDialog(context)
            } else {
                Log.d("UpdateManager", "手动检查更新：当前版本已是最新，无需更新，显示 Toast 提示")
                ToastHelper.show(StringManager.getString(StringKey.AppUpdateAlreadyOnTheLatestVersion))
            }
        } catch (e: Exception) {
            // On error the check ends with no dialog or toast shown.
            ComponentHelpers.logErrorWithThrowable("检查更新失败: ", e.message, "UpdateManager", e)
        }
    }
}
