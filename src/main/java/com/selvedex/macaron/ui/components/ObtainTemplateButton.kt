package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.locals.WebBrowserLauncher
import app.chat.segments.StartAcquisitionAction
import app.categorydetail.CancelTextButtonLambda
import app.categorydetail.OkButtonContent
import app.core.PlaybookAcquisitionManager
import app.core.PlaybookAcquisitionManager.AcquisitionState
import app.settings.SettingsClickAction
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

/**
 * The get button at the bottom of a template's detail page. "Get It Now" asks to confirm the
 * template's coins ([coinProductAmount]) and then gets the template through
 * PlaybookAcquisitionManager (too few coins runs SettingsClickAction 16: the top-up). While the
 * project is being built (or [isAddingToMine]) the button shows the loading text; once the user has
 * the project ([projectId] with a finished [obtainStatus], or a finished acquisition) it opens it.
 * [onButtonClick] runs before each get. A template row's Get (TemplateGetButton) is this button
 * drawn with its own [buttonModifier], [getText], [enabled] and [fontSize].
 */
@Composable
fun ObtainTemplateButton(
    projectTemplateId: String,
    coinProductAmount: Long,
    projectId: String,
    obtainStatus: String,
    isAddingToMine: Boolean,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    buttonModifier: Modifier = modifier
        .fillMaxWidth()
        .navigationBarsPadding()
        .padding(horizontal = 24.dp, vertical = 16.dp)
        .height(50.dp),
    getText: StringKey = StringKey.CommunityPageGetItNow,
    enabled: Boolean = true,
    fontSize: TextUnit = 16.sp,
) {
    val context = LocalContext.current
    val manager = remember { PlaybookAcquisitionManager.getInstance() }
    val states by manager.acquisitionStates.collectAsState()
    val acquisition = states[projectTemplateId]
    val showConfirmDialog = remember { mutableStateOf(false) }

    val isProcessing = isAddingToMine || acquisition?.state == AcquisitionState.PROCESSING ||
        (acquisition == null && obtainStatus == "processing")
    val ownProjectId = when {
        acquisition?.state == AcquisitionState.COMPLETED -> acquisition.projectId
        acquisition == null && projectId.isNotEmpty() && obtainStatus.isNotEmpty() && obtainStatus != "processing" -> projectId
        else -> null
    }

    when {
        isProcessing -> PrimaryButton(
            text = stringResource(StringKey.CommunityPageLoading),
            onClick = {},
            modifier = buttonModifier,
            loading = true,
        )
        ownProjectId != null -> PrimaryButton(
            text = stringResource(StringKey.PasscodeGetProjectCardOpen),
            onClick = { WebBrowserLauncher.launchProject(context, ownProjectId) },
            modifier = buttonModifier,
            fontSize = fontSize,
        )
        else -> PrimaryButton(
            text = stringResource(getText),
            onClick = {
                onButtonClick()
                showConfirmDialog.value = true
            },
            modifier = buttonModifier,
            enabled = enabled,
            fontSize = fontSize,
        )
    }

    if (showConfirmDialog.value) {
        GetTemplateDialog(
            coinProductAmount,
            onConfirm = StartAcquisitionAction(manager, context, projectTemplateId, SettingsClickAction(16), showConfirmDialog),
            onDismiss = { showConfirmDialog.value = false }
        )
    }
}

/**
 * The get dialog of a template: its coins ([coinProductAmount]) and the refund notice; OK runs
 * [onConfirm], Cancel and outside taps [onDismiss].
 */
@Composable
fun GetTemplateDialog(coinProductAmount: Long, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("🪙 $coinProductAmount") },
        text = { Text(stringResource(StringKey.ActivityIndicatorAlmondswillbeautomaticallyrefundedif)) },
        confirmButton = { TextButton(onClick = onConfirm) { OkButtonContent(this, null, null) } },
        dismissButton = { TextButton(onClick = onDismiss) { CancelTextButtonLambda(this, null, null) } },
    )
}
