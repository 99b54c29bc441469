/*
 * Runs one of three click actions chosen by variant, reading the four untyped slots by position
 * and casting each to the type its branch expects. Variant 1 finishes a restore: it shows a toast,
 * closes the dialog and reports the restored item. Variant 3 handles the notification permission
 * according to its current state. Any other variant copies a passcode message to the clipboard. A
 * caller that fills the slots in the wrong order fails with ClassCastException only when invoke
 * runs.
 */
package app.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.PushNotificationManager
import app.modal.ModalManager
import app.modal.ToastHelper
import app.model.VersionItem
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager

/**
 * Click/action callback shared by several screens; [variant] selects which action runs.
 */
public class ModalActionLambda constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Function0<Unit> {
    /**
     * Puts the arguments into the slot order the variant 3 branch reads: launcher first,
     * permission state second, manager third, context fourth.
     */
    public constructor(
        permissionLauncher: ActivityResultLauncher<String>,
        pushNotificationManager: PushNotificationManager,
        context: Context,
        permissionState: State<*>
    ) : this(3, permissionLauncher, permissionState, pushNotificationManager, context)

    override fun invoke() {
        // Any variant other than 1 or 3 falls to the copy branch, so an unexpected variant still
        // attempts the string and Context casts.
        when (this.variant) {
            1 -> {
                val onDismiss = this.first as Function0<*>
                val onRevertSuccess = this.second as Function2<Any?, Any?, *>
                val item = this.third as VersionItem
                // The dialog flag must be a MutableState<Boolean>, because it is written rather
                // than read.
                val showRevertDialog = this.fourth as MutableState<Boolean>
                // The toast shows and the dialog closes before onDismiss runs, and the revert
                // callback fires last with the item's id and update time.
                ToastHelper.showSuccess(StringManager.getString(StringKey.MyDaldeNixViewRestoreSuccess))
                showRevertDialog.value = false
                onDismiss()
                onRevertSuccess(item.id, item.updateTime)
            }

            3 -> {
                val permissionLauncher = this.first as ActivityResultLauncher<String>
                val pushNotificationManager = this.third as PushNotificationManager
                val androidContext = this.fourth as Context
                val permissionState = this.second as State<*>
                // The modal is cleared before the state is checked, so it closes in all three
                // permission states, including AUTHORIZED, which only logs.
                ModalManager.clearModal()
                when (permissionState.value as PushPermissionState) {
                    PushPermissionState.UNINITIALIZED -> {
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so releases
                        // before that grant notifications without a prompt and nothing is
                        // launched.
                        if (Build.VERSION.SDK_INT >= 33) {
                            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                            println("🔄 GlobalModalContainer: 請求通知權限")
                        } else {
                            println("✅ GlobalModalContainer: Android 12及以下，權限默認授權")
                        }
                    }

                    PushPermissionState.DENIED -> {
                        // For a denied permission the launcher is not used again; the user is sent
                        // to the app's settings page instead.
                        pushNotificationManager.openAppSettings(androidContext)
                        println("📱 GlobalModalContainer: 跳轉到應用設置頁面")
                    }

                    PushPermissionState.AUTHORIZED -> {
                        println("✅ GlobalModalContainer: 權限已授權，關閉彈窗")
                    }
                }
            }

            else -> {
                val projectId = this.first as String
                val passcode = this.second as String
                val androidContext = this.third as Context
                val handleDismiss = this.fourth as Function0<*>
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectCodeCopy(projectId))
                // With passcode AB12, the copied text is the localized prompt, a space, AB12 and
                // then " !".
                val string = StringManager.getString(StringKey.WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat) + " " + passcode + " !"
                (androidContext.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(ClipData.newPlainText("project_code", string))
                // Dismiss runs only after the clipboard write has completed, and the info toast is
                // shown last.
                handleDismiss.invoke()
                ToastHelper.showInfo(StringManager.getString(StringKey.MyDaldeNixViewCopySuccessfully))
            }
        }
    }
}
