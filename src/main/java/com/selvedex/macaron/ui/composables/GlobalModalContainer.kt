package com.selvedex.macaron.ui.composables

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.auth.ModalActionLambda
import app.core.PushNotificationManager
import app.modal.ModalManager
import app.modal.PushPermission
import app.modal.ServerNotificationFeature
import app.modal.ServerNotificationPlaybook
import app.common.NotificationConfigDialog
import app.modal.ShareLinkPaste
import app.daldenix.link.ProjectSharingSheet
import app.modal.UpdateDialog
import app.pushpermission.PushPermissionDialog
import com.selvedex.macaron.ui.components.PlaybookAcquisitionManager
import h5.AppUpdateDialog

/**
 * The app's global modal host: draws the modal held by ModalManager.state over the screen. Each
 * dismiss runs the modal's own onDismiss first and then clears the modal. NoModal, and the modal
 * kinds without a UI in this build, draw nothing.
 */
@Composable
fun GlobalModalContainer() {
    val modal by ModalManager.state.collectAsState()
    val context = LocalContext.current
    // The answer to the notification permission request asked for by the push permission sheet.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), PlaybookAcquisitionManager(1, PushNotificationManager.getInstance(), context))
    val permissionState = PushNotificationManager.getInstance().permissionStateFlow.collectAsState()

    when (val current = modal) {
        is UpdateDialog -> AppUpdateDialog(
            onUpgrade = current.callbacks.onUpgrade,
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        is PushPermission -> PushPermissionDialog(
            onSure = ModalActionLambda(permissionLauncher, PushNotificationManager.getInstance(), context, permissionState),
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        // The password goes in as the sheet's title, which the sheet hands back as the second
        // argument of onSubmitSuccess.
        is ShareLinkPaste -> ProjectSharingSheet(
            projectId = current.projectId,
            title = current.password,
            onSubmitSuccess = current.callbacks.onSubmitSuccess,
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        is app.modal.ActionSheet -> app.modal.ActionSheetContent(current)

        is app.modal.ShareProject -> app.daldenix.link.ShareProjectSheet(current)

        is app.modal.UpdateHistory -> app.state.UpdateHistoryLoadingState(
            projectId = current.projectId,
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() },
            onRevertSuccess = current.callbacks.onRevertSuccess,
            modifier = androidx.compose.ui.Modifier,
            viewModel = androidx.lifecycle.viewmodel.compose.viewModel()
        )

        // The project code card (passcode) with its copy button.
        is app.modal.UseAProjectCode -> app.daldenix.link.showPasscodeDialog(
            projectId = current.projectId,
            passcode = current.passcode,
            logoUrl = current.logoUrl,
            iconRgb = current.logoRgb,
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        is ServerNotificationFeature -> NotificationConfigDialog(
            config = current.config,
            onConfirm = { current.callbacks.onConfirm(); ModalManager.clearModal() },
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        is ServerNotificationPlaybook -> NotificationConfigDialog(
            config = current.config,
            onConfirm = { current.callbacks.onConfirm(); ModalManager.clearModal() },
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        is app.modal.PineconeShop -> buysheet.PineconeBuySheet.BuySheetScreen(
            onDismiss = { current.callbacks.onDismiss(); ModalManager.clearModal() }
        )

        // NoModal, and ShareLink, whose UI is not in this build.
        else -> {}
    }
}
