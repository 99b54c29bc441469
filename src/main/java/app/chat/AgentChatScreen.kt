package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.ui.platform.LocalView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.chat.intent.PhotoPickerDialog
import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.DrawableIcon
import com.selvedex.macaron.ui.components.ConfirmDialog
import com.selvedex.macaron.ui.components.AnimatedPanel
import app.chat.intent.PhotoSubmitData
import app.ui.compose.MarkdownLinkOpener
import app.ui.compose.StatusIndicator
import app.ui.compose.VoiceChatTopBar
import com.selvedex.macaron.ui.components.PermissionSettingsSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.auth.locals.WebBrowserLauncher
import app.modal.ModalManager
import app.modal.ToastHelper
import androidx.compose.runtime.DisposableEffect
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.ChatMessageSenderType
import com.selvedex.macaron.ui.components.chat.renderMessage
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

private val PageBackground = Color(0xFFF7F6F3)

/**
 * The one-to-one chat with the Macaron agent (route agent_chat). History comes from AgentChatManager
 * (GET /chats/self, then /chats/{id}/messages, older pages when the list is scrolled to its top); a sent text is
 * added at once and the reply streams into the list (POST /macaron/chat); picked photos are uploaded and sent
 * the same way; each message is drawn by ChatMessageRenderer.renderMessage. Above the input sits the card of the
 * active project generation (cancel, continue, retry, top up).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentChatScreen(navController: NavHostController, context: Context, viewModel: AgentChatViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    val chatManager = AgentChatManager.shared
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val messages = uiState.messages
    val scope = rememberCoroutineScope()
    // Photos chosen in the photo picker (recent photos from MediaStore, or the system picker) are scaled and
    // written as JPEG off the main thread, then sent with the text given in the picker or, without one, the text
    // typed so far.
    var showPhotoPicker by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    val sendPickedPhotos: (List<android.net.Uri>, String) -> Unit = { uris, intentText ->
        if (uris.isNotEmpty()) {
            val text = intentText.ifEmpty { viewModel.uiState.value.inputText }
            scope.launch {
                val photos = withContext(Dispatchers.IO) { uris.mapNotNull { compressPickedPhoto(context, it) } }
                if (photos.isNotEmpty()) {
                    viewModel.sendImageSelection(PhotoSubmitData(photos, text))
                    viewModel.setInputText("")
                }
            }
        }
    }
    // The picker opens once photo access has been asked for; without it, it offers the system picker and settings.
    val photoPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        showPhotoPicker = true
    }

    // Voice mode: the microphone button asks for RECORD_AUDIO (granted at once when already held) and then
    // toggles voice mode. After a denial the system no longer asks, the microphone sheet leads to the settings.
    val view = LocalView.current
    val showMicrophonePermissionDialog = remember { mutableStateOf(false) }
    val recordPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            viewModel.viewModelScope.launch { viewModel.toggleVoiceMode() }
        } else {
            val activity = view.context as? Activity
            if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                showMicrophonePermissionDialog.value = true
            } else {
                ToastHelper.show("Microphone permission required")
            }
        }
    }

    // The generation card polls GET /projects/active/self only while the Macaron page is marked as on screen.
    val generationCardViewModel: ProjectGenerationCardViewModel = viewModel()
    DisposableEffect(Unit) {
        chatManager.setMacaronFeatureTabSelected(true)
        onDispose { chatManager.setMacaronFeatureTabSelected(false) }
    }
    // Errors from the chat (a failed stream, a failed upload) are shown as toasts.
    LaunchedEffect(Unit) {
        chatManager.getErrorMessageFlow().collect { ToastHelper.show(it) }
    }
    // Older history loads when the list comes within three items of its top, unless a load is running, nothing
    // is left, or a scroll to the bottom is pending.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }.collect { index -> if (index <= 3) viewModel.loadMoreHistory() }
    }
    // A new last message (sent, arriving, or the first history page) moves the list to its end; a streamed reply
    // growing keeps it there only while the end is in view, so reading older messages is not interrupted. An
    // older page added at the top changes neither key.
    val lastMessage = messages.lastOrNull()
    val lastItemIndex = messages.size - 1 + if (uiState.isLoadingMore) 1 else 0
    LaunchedEffect(lastMessage?.id) {
        if (messages.isNotEmpty()) listState.scrollToItem(lastItemIndex)
    }
    LaunchedEffect(lastMessage?.renderItems) {
        val info = listState.layoutInfo
        if (messages.isNotEmpty() && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 2) {
            listState.scrollToItem(lastItemIndex)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PageBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
    ) {
        VoiceChatTopBar(
            viewModel = viewModel,
            onBackClick = { navController.popBackStack() },
            onVoiceSettingsClick = { navController.navigate("voice_settings") },
            onFeedbackClick = { navController.navigate("feedback") },
        )

        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            if (uiState.isLoadingMore) {
                item(key = "loading_more") {
                    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                    }
                }
            }
            items(messages, key = { it.id }) { message ->
                renderMessage(
                    message = message,
                    isCurrentUser = message.senderType == ChatMessageSenderType.USER,
                    onFeedbackClick = { projectInstanceId ->
                        navController.navigate("project_feedback/$projectInstanceId")
                    },
                    onResourceExpandClick = {},
                    onOpenProject = { projectId -> WebBrowserLauncher.launchProject(context, projectId) },
                    onGoToPlaybookClick = { navController.navigate("playbook") },
                    onViewAllToolsClick = { navController.navigate("playbook") },
                    onLinkClick = MarkdownLinkOpener,
                    onUserProfileInfoTapped = { command -> viewModel.sendMessage(command, emptyList()) },
                    onNavigationLinkTapped = { imageId, lastUserInputText ->
                        viewModel.sendImageMessage(imageId, lastUserInputText)
                    },
                    onViewFullScreen = null,
                    onClose = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                    onDeleteClick = { showConfirmDialog = true },
                )
            }
        }

        AnimatedPanel(
            viewModel = generationCardViewModel,
            onDismiss = { projectId -> WebBrowserLauncher.launchProject(context, projectId) },
            onCloseClick = { ModalManager.showAlmondTopUp("agent_chat") },
        )
        ChatInputRow(
            text = uiState.inputText,
            onTextChange = { viewModel.setInputText(it) },
            sendEnabled = uiState.agentStatus == AgentStatus.IDLE && uiState.inputText.isNotBlank(),
            photoEnabled = uiState.agentStatus == AgentStatus.IDLE,
            onPickPhotos = {
                photoPermissionLauncher.launch(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.READ_EXTERNAL_STORAGE
                )
            },
            isVoiceMode = uiState.isVoiceMode,
            onVoiceModeToggle = { recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
            voiceStatus = { StatusIndicator(uiState.voiceChatStatus, uiState.recognizerStatus, uiState.volumeLevel, viewModel::interrupt) },
            onSend = { viewModel.sendMessage(uiState.inputText) },
        )
    }

    if (showConfirmDialog) {
        // Delete (a long press) on any message opens this single dialog, and confirming clears the whole
        // conversation. The message itself is not passed on.
        ConfirmDialog(
            onConfirm = {
                viewModel.clearConversation()
                showConfirmDialog = false
            },
            onDismiss = { showConfirmDialog = false },
        )
    }

    if (showPhotoPicker) {
        PhotoPickerDialog(
            onDismiss = { showPhotoPicker = false },
            onSubmit = { uris, _, text -> sendPickedPhotos(uris, text) },
            maxCount = 9,
        )
    }

    if (showMicrophonePermissionDialog.value) {
        PermissionSettingsSheet(
            rememberModalBottomSheetState(skipPartiallyExpanded = true),
            { showMicrophonePermissionDialog.value = false },
            {
                // The sheet closes first, so it stays closed even when the settings can't open.
                showMicrophonePermissionDialog.value = false
                try {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                } catch (e: Exception) {
                    ToastHelper.show("Unable to open settings")
                }
            },
        )
    }
}

/**
 * The photo button, the text field, the voice mode toggle (microphone; keyboard while in voice mode) and the send
 * button under the message list. In voice mode [voiceStatus] (VoiceChatScreen's StatusIndicator: listening with the
 * sound wave, connecting, or tap to interrupt the spoken reply) takes the field's place.
 */
@Composable
private fun ChatInputRow(
    text: String,
    onTextChange: (String) -> Unit,
    sendEnabled: Boolean,
    photoEnabled: Boolean,
    onPickPhotos: () -> Unit,
    onSend: () -> Unit,
    isVoiceMode: Boolean,
    onVoiceModeToggle: () -> Unit,
    voiceStatus: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .background(Color.White, RoundedCornerShape(24.dp))
            .padding(start = 4.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        IconButton(onClick = onPickPhotos, enabled = photoEnabled) {
            Icon(imageVector = Icons.Filled.Add, contentDescription = null)
        }
        Box(modifier = Modifier.weight(1f).padding(vertical = 12.dp)) {
            if (isVoiceMode) voiceStatus() else BasicTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(fontSize = 16.sp, color = Color(0xFF1A1A1A)),
                maxLines = 5,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = { if (sendEnabled) onSend() }),
            )
        }
        IconButton(onClick = onVoiceModeToggle) {
            if (isVoiceMode) {
                DrawableIcon(R.drawable.keyboardicon, "\u5207\u6362\u5230\u952e\u76d8", Modifier.size(24.dp), Color(0xFF595856), false)
            } else {
                DrawableIcon(R.drawable.microphoneicon, "\u5207\u6362\u5230\u8bed\u97f3", Modifier.size(24.dp), Color(0xFF595856), false)
            }
        }
        IconButton(onClick = onSend, enabled = sendEnabled) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = null,
                tint = if (sendEnabled) Color(0xFFF63B3B) else Color(0xFFBDBCB9),
            )
        }
    }
}
