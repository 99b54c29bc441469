package com.selvedex.macaron.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.ChatMessageSenderType
import com.selvedex.macaron.shared.models.SimpleChatMessage
import com.selvedex.macaron.ui.components.chat.renderMessage
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel

// The pieces app/ui/compose/VoiceChatScreen.kt calls that the first commit lacks, written from its calls over the
// built ones (the message renderer, the microphone sheet, the generation panel).

/** A tap without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** The top bar's menu, open while [expanded]. */
@Composable
fun ChatDropdownMenu(expanded: Boolean, onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, content = content)
}

/** The sheet after the microphone was refused for good: MicrophonePermissionSheet, whose button opens the settings. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionSettingsSheet(sheetState: SheetState, onDismiss: () -> Unit, onOpenSettings: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = Color(0xFFFFFDF7), dragHandle = null) {
        MicrophonePermissionSheet(titleContent = onDismiss, onOpenSettings = onOpenSettings)()
    }
}

/** The page: [background] behind, then [topBar], [content] filling the rest and [footer], inside the bars asked for. */
@Composable
fun AppScaffold(
    background: @Composable () -> Unit,
    statusBarsPadding: Boolean,
    navigationBarsPadding: Boolean,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        background()
        var modifier = Modifier.fillMaxSize()
        if (statusBarsPadding) modifier = modifier.statusBarsPadding()
        if (navigationBarsPadding) modifier = modifier.navigationBarsPadding()
        Column(modifier) {
            topBar()
            Box(Modifier.weight(1f)) { content() }
            footer()
        }
    }
}

/**
 * One message of the agent chat, drawn by ChatMessageRenderer.renderMessage: a project opens in the viewer, commands
 * and image retries go to the chat's view model; playbook and "my tools" are [onResourceExpandClick] and [onResourceClick].
 */
@Composable
fun AgentMessageItem(
    message: SimpleChatMessage,
    onResourceClick: () -> Unit,
    onResourceExpandClick: () -> Unit,
    onProjectFeedbackClick: (String) -> Unit,
    onLinkClick: (String?, String?) -> Unit,
    onDeleteClick: () -> Unit,
) {
    val context = LocalContext.current
    val chat: AgentChatViewModel = viewModel()
    renderMessage(
        message, message.senderType == ChatMessageSenderType.USER, onProjectFeedbackClick, {},
        { WebBrowserLauncher.launchProject(context, it) }, onResourceExpandClick, onResourceClick, { onLinkClick(it, null) },
        { chat.sendMessage(it, emptyList()) }, { imageId, text -> chat.sendImageMessage(imageId, text) }, null, null, onDeleteClick,
    )
}

/** The generation card above the input ([AnimatedPanel]), on the screen's card view model unless one is given. */
@Composable
fun ProjectGenerationCardsView(
    modifier: Modifier?,
    viewModel: ProjectGenerationCardViewModel?,
    onDismiss: (String) -> Unit,
    onCloseClick: () -> Unit,
) {
    AnimatedPanel(modifier ?: Modifier, viewModel ?: viewModel(), onDismiss, onCloseClick)
}

/** The input's extra actions: take a photo, pick one. */
@Composable
fun ExtraActionsPanel(onTakePhoto: () -> Unit, onPickImage: () -> Unit, modifier: Modifier) {
    Row(modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        CategoryComponents.textButton(stringResource(StringKey.AgentChatViewPicture), onTakePhoto, 14.sp, 16.dp, PaddingValues(12.dp), false)
        CategoryComponents.textButton(stringResource(StringKey.AgentChatViewPhoto), onPickImage, 14.sp, 16.dp, PaddingValues(12.dp), false)
    }
}
