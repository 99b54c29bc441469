package app.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import app.core.PushNotificationManager
import app.media.PlayMedia
import app.modal.ModalManager
import app.modal.ToastHelper
import app.modal.VersionItem
import app.ui.compose.DelayedCallback
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.components.ActivateTemplateCoroutine
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.PublishData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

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
     * Builds variant 6: keyboardController goes to first, isVisible to second, onDismiss to third
     * and isLoading to fourth.
     */
    public constructor(
        keyboardController: E0.g1_2?,
        isLoading: MutableState<*>,
        isVisible: MutableState<*>,
        onDismiss: Function0<*>
    ) : this(6, keyboardController, isVisible, onDismiss, isLoading)

    /**
     * Builds variant 3 with the permission state in second and the context in fourth.
     */
    public constructor(
        permissionLauncher: g.h_2,
        pushNotificationManager: PushNotificationManager,
        context: Context,
        permissionState: MutableState<*>
    ) : this(3, permissionLauncher, permissionState, pushNotificationManager, context)

    /**
     * Builds variant 5 with the scope first, projectId second, the lazy service third and
     * publishData fourth.
     */
    public constructor(
        projectId: String,
        scope: CoroutineScope,
        publishData: MutableState<*>,
        projectService: Lazy<*>
    ) : this(5, scope, projectId, projectService, publishData)

    override fun invoke() {
        when (this.variant) {
            0 -> {
                val scope = this.first as CoroutineScope
                val phoneNumber = this.second as State<*>
                val countdown = this.third as W.g0_2
                val canResend = this.fourth as MutableState<*>
                // The verification work runs on Dispatchers.IO, not on the caller's dispatcher.
                scope.launch(Dispatchers.IO, block = VerifyCodeSuspendLambda(phoneNumber, countdown, canResend, null, 1))
            }

            1 -> {
                val onDismiss = this.first as Function0<*>
                val onRevertSuccess = this.second as Function2<Any?, Any?, *>
                val item = this.third as VersionItem
                val showRevertDialog = this.fourth as MutableState<Boolean>
                // The toast shows and the dialog closes before onDismiss runs, and the revert
                // callback fires last with the item's id and userId.
                ToastHelper.showSuccess(StringManager.getString(StringKey.MyDaldeNixViewRestoreSuccess))
                showRevertDialog.value = false
                onDismiss()
                onRevertSuccess(item.id, item.userId)
            }

            2 -> {
                val scope = this.first as CoroutineScope
                // The second slot must itself hold a ModalActionLambda for this cast to succeed.
                val onSure = this.second as ModalActionLambda
                val onDismiss = this.third as Function0<*>
                val isVisible = this.fourth as MutableState<*>
                scope.launch(block = PlayMedia(onSure, scope, onDismiss, isVisible, null, 9))
            }

            3 -> {
                val permissionLauncher = this.first as g.h_2
                val pushNotificationManager = this.third as PushNotificationManager
                val androidContext = this.fourth as Context
                val permissionState = this.second as State<*>
                // The modal is cleared before the state is checked, so it closes in every branch,
                // including AUTHORIZED.
                ModalManager.clearModal()
                when (permissionState.value as PushPermissionState) {
                    PushPermissionState.UNINITIALIZED -> {
                        // POST_NOTIFICATIONS exists as a runtime permission only from API 33;
                        // below that nothing is requested.
                        if (Build.VERSION.SDK_INT >= 33) {
                            permissionLauncher.a("android.permission.POST_NOTIFICATIONS")
                            println("🔄 GlobalModalContainer: 請求通知權限")
                        } else {
                            println("✅ GlobalModalContainer: Android 12及以下，權限默認授權")
                        }
                    }

                    PushPermissionState.DENIED -> {
                        pushNotificationManager.openAppSettings(androidContext)
                        println("📱 GlobalModalContainer: 跳轉到應用設置頁面")
                    }

                    PushPermissionState.AUTHORIZED -> {
                        println("✅ GlobalModalContainer: 權限已授權，關閉彈窗")
                    }
                }
            }

            4 -> {
                val androidContext = this.first as Context
                val permissionLauncher = this.second as g.h_2
                val cameraLauncher = this.third as g.h_2
                val photoUri = this.fourth as MutableState<Uri?>
                // 0 is PackageManager.PERMISSION_GRANTED. The new URI is stored in photoUri before
                // the camera launcher is called with it.
                if (ContextCompat.checkSelfPermission(androidContext, "android.permission.CAMERA") == 0) {
                    val value = CategoryComponents.createImageUri(androidContext)
                    photoUri.value = value
                    cameraLauncher.a(value)
                } else {
                    // Without the permission this click only asks for it; the camera is not opened
                    // in the same call.
                    permissionLauncher.a("android.permission.CAMERA")
                }
            }

            5 -> {
                val projectId = this.second as String
                val scope = this.first as CoroutineScope
                val publishData = this.fourth as MutableState<PublishData>
                val projectService = this.third as Lazy<*>
                // isPublishing is set before the coroutine starts, so repeated taps while
                // publishing do nothing; an empty projectId does nothing either.
                if (!publishData.value.isPublishing && projectId.length > 0) {
                    publishData.value = publishData.value.copy(isPublishing = true)
                    scope.launch(block = ActivateTemplateCoroutine(projectId, projectService, publishData, null))
                }
            }

            6 -> {
                val keyboardController = this.first as E0.g1_2?
                val isLoading = this.fourth as MutableState<*>
                val isVisible = this.second as MutableState<Boolean>
                val onDismiss = this.third as Function0<*>
                // Taps are ignored while loading; otherwise the keyboard is hidden, the sheet
                // hidden, and onDismiss is deferred through DelayedCallback.
                if (!(isLoading.value as Boolean)) {
                    if (keyboardController != null) {
                        (keyboardController as E0.A0_2).a()
                    }
                    isVisible.value = false
                    MainScope().launch(block = DelayedCallback(onDismiss, null, 3))
                }
            }

            else -> {
                // Reached for every variant not handled above.
                val projectId = this.first as String
                val passcode = this.second as String
                val androidContext = this.third as Context
                val handleDismiss = this.fourth as Function0<*>
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectCodeCopy(projectId))
                // For passcode "1234" the copied text is the localized message followed by " 1234
                // !".
                val string = StringManager.getString(StringKey.WebAppBrowserDownloadTheMacaronAppPasteThisMessageInTheChat) + " " + passcode + " !"
                (androidContext.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(ClipData.newPlainText("project_code", string))
                // The sheet is dismissed before the confirmation toast is shown.
                handleDismiss.invoke()
                ToastHelper.showInfo(StringManager.getString(StringKey.MyDaldeNixViewCopySuccessfully))
            }
        }
    }
}
