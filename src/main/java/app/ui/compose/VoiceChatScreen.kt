/*
 * Builds the agent chat screen, which switches between typed and spoken input. VoiceChatContent
 * owns the screen. It collects AgentChatViewModel's uiState, starts the view model and runs the
 * camera and microphone permission launchers. It also keeps the message list scrolled to the
 * newest entry and hands state down to its children. VoiceChatPanel adds a locally remembered
 * ChatInputViewModel that supplies the extra-actions panel flag and the attachments, and passes
 * both sources into VoiceInputBox. VoiceInputBox shows either a text field or StatusIndicator,
 * depending on voice mode. StatusIndicator, ConnectingDots and SoundWave render the status values
 * passed to them, and user actions travel back up as callbacks into the two view models.
 */
package app.ui.compose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.ui.components.AgentMessageItem
import com.selvedex.macaron.ui.components.AppScaffold
import com.selvedex.macaron.ui.components.ChatDropdownMenu
import com.selvedex.macaron.ui.components.PermissionSettingsSheet
import com.selvedex.macaron.ui.components.ProjectGenerationCardsView
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import com.selvedex.macaron.ui.components.ConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.selvedex.macaron.ui.components.noRippleClickable
import com.selvedex.macaron.ui.components.ExtraActionsPanel
import app.auth.model.PhotoCaptureHandler
import app.auth.locals.WebBrowserLauncher
import app.modal.ModalManager
import app.chat.compressPickedPhoto
import app.chat.intent.PhotoSubmitData
import com.selvedex.macaron.shared.models.AgentStatus
import kotlin.math.pow

// ========== Expand Toggle ==========

/**
 * Round toggle button that rotates by 45 degrees while expanded
 */
@Composable
fun ResourceBar(
    isExpanded: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // A spring with damping ratio 0.5 is underdamped, so the icon overshoots 45 or 0 degrees
    // before it settles. Rotated by 45 degrees, the plus sign reads as a cross while the panel is
    // expanded.
    val rotation by animateFloatAsState(
        targetValue = if (isExpanded) 45f else 0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
        label = "rotation"
    )

    // The whole 28dp circle rotates, not only the icon. Taps go through noRippleClickable, so no
    // ripple is drawn.
    Surface(
        modifier = modifier
            .size(28.dp)
            .rotate(rotation)
            .noRippleClickable(onClick = { onClick() }),
        shape = CircleShape,
        color = Color.White.copy(alpha = 0.5f)
    ) {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null
        )
    }
}

/**
 * Top-level screen composable. It reads uiState here and threads values into the list, the input
 * panel and the dialogs, while the caller's navigation, feedback, resource and link callbacks pass
 * straight through to child composables. The view model defaults to viewModel(), so it belongs to
 * the nearest ViewModelStoreOwner rather than to this composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceChatContent(
    onBackClick: () -> Unit,
    onVoiceSettingsClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onProjectFeedbackClick: (String) -> Unit,
    onResourceExpandClick: () -> Unit,
    onResourceClick: () -> Unit,
    onPrimaryAction: (() -> Unit)?,
    onSecondaryAction: (() -> Unit)?,
    onLinkClick: (String?, String?) -> Unit,
    viewModel: AgentChatViewModel = viewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // This list state is shared by the LazyColumn and by the scroll effects below. Those effects
    // read firstVisibleItemIndex and canScrollForward from it, so they react to the user's
    // scrolling.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    val density = LocalDensity.current
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val focusManager = LocalFocusManager.current
    val view = LocalView.current
    var showConfirmDialog by remember { mutableStateOf(false) }
    var showPermissionSheet by remember { mutableStateOf(false) }

    // Photo capture handler
    val photoScope = rememberCoroutineScope()
    // Keyed on context and photoScope, so the handler is rebuilt only if either changes. Its
    // callback compresses the picked URI on Dispatchers.IO. When compression returns a non-null
    // result, it sends that one image together with the current input text through
    // sendImageSelection; a null result sends nothing.
    val photoCaptureHandler = remember(context, photoScope) {
        PhotoCaptureHandler(context, photoScope) { uri ->
            photoScope.launch {
                withContext(Dispatchers.IO) { compressPickedPhoto(context, uri) }
                    ?.let { viewModel.sendImageSelection(PhotoSubmitData(listOf(it), uiState.inputText)) }
            }
        }
    }
    // The TakePicture success flag is handed back to the same handler that received the capture
    // callback above.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        photoCaptureHandler.onPictureTaken(success)
    }
    // The handler gets the permission result together with cameraLauncher, so the camera can only
    // be reached through it. onTakePhoto below launches this permission request and never the
    // camera directly.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        photoCaptureHandler.onCameraPermissionResult(granted, cameraLauncher)
    }

    // Inset paddings are read on each composition. The derivedStateOf wrappers below turn their dp
    // values into states, so only readers of a changed value recompose.
    val statusBarsPadding = WindowInsets.statusBars.asPaddingValues()
    val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
    val imePadding = WindowInsets.ime.asPaddingValues()
    val imeBottom by remember { derivedStateOf { imePadding.calculateBottomPadding() } }
    val statusBarTop by remember { derivedStateOf { statusBarsPadding.calculateTopPadding() } }
    val navigationBarBottom by remember { derivedStateOf { navigationBarsPadding.calculateBottomPadding() } }
    val systemBarsHeight by remember { derivedStateOf { statusBarTop + navigationBarBottom } }
    // The list's bottom padding is 0dp while there are no messages. Otherwise it is the status bar
    // top plus the navigation bar bottom; for example, 24dp + 48dp gives 72dp.
    val listBottomPadding by remember {
        derivedStateOf { if (uiState.messages.isEmpty()) 0.dp else systemBarsHeight }
    }
    var newMessageCount by remember { mutableStateOf(0) }

    // Every mic tap passes through this request. On grant, keepScreenOn is set from the mode
    // before toggling. From text mode (isVoiceMode false), keepScreenOn becomes true and
    // toggleVoiceMode then switches to voice; from voice mode it becomes false. On denial the
    // toggle is skipped and the settings sheet opens instead.
    val recordPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            view.keepScreenOn = !uiState.isVoiceMode
            viewModel.toggleVoiceMode()
        } else {
            showPermissionSheet = true
        }
    }

    // Both effects run once when the screen enters composition, and recomposition does not restart
    // them. They are separate coroutines, so nothing here makes connect wait for initialize to
    // finish.
    LaunchedEffect(null) {
        viewModel.initialize()
    }
    LaunchedEffect(Unit) {
        viewModel.connect()
    }

    var hasPaused by rememberSaveable { mutableStateOf(false) }
    // The observer is added to the current lifecycle owner and removed in onDispose. If the owner
    // changes, the old registration is disposed and a fresh one is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                hasPaused = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Teardown when the screen leaves composition. It hides the keyboard, stops voice chat in the
    // view model, and clears keepScreenOn, which the mic permission callback may have set to true.
    DisposableEffect(Unit) {
        onDispose {
            keyboardController?.hide()
            viewModel.stopVoiceChat()
            view.keepScreenOn = false
        }
    }

    // Keyed on the last message's id, so it reruns only when a different message becomes last, for
    // example after an append or a list replacement. It then animates to the final index. Changes
    // inside the same last message do not trigger it.
    LaunchedEffect(uiState.messages.lastOrNull()?.id) {
        if (uiState.messages.isNotEmpty()) {
            scope.launch {
                listState.animateScrollToItem(uiState.messages.lastIndex)
            }
        }
    }
    // Reruns whenever the first visible index changes and asks for older history each time index 0
    // is visible. This includes the first composition, and every return to the top of the list.
    LaunchedEffect(listState.firstVisibleItemIndex) {
        if (listState.firstVisibleItemIndex == 0) {
            viewModel.loadMoreHistory()
        }
    }

    // canScrollForward is false both when the last item is fully shown and when the list is empty,
    // so isAtBottom is true in both cases. snapshotFlow emits only when the value changes, and
    // each arrival at the end resets newMessageCount to 0.
    val isAtBottom by remember { derivedStateOf { !listState.canScrollForward } }
    LaunchedEffect(Unit) {
        snapshotFlow { isAtBottom }.collect { atBottom ->
            if (atBottom) {
                newMessageCount = 0
            }
        }
    }
    // Follows streamed content. It reruns when the last message's renderItems or the message count
    // changes. It jumps without animation to the last item only if the list was already at its
    // end, so a user who scrolled up to read older messages is not pulled down.
    LaunchedEffect(uiState.messages.lastOrNull()?.renderItems, uiState.messages.size) {
        if (uiState.messages.isNotEmpty() && !listState.canScrollForward) {
            scope.launch {
                listState.scrollToItem(uiState.messages.lastIndex)
            }
        }
    }

    // Scaffold arguments are positional. The lambdas supply VoiceChatTopBar and a column that
    // holds the message list, the input panel and the keyboard spacer.
    AppScaffold(
        {},
        true,
        true,
        {
            VoiceChatTopBar(viewModel, onBackClick, onVoiceSettingsClick, onFeedbackClick)
        },
        {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the list all the height left over after the panel and the
                // spacer. Tapping the list drops focus and hides the keyboard.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .weight(1f)
                        .noRippleClickable(onClick = {
                            focusManager.clearFocus()
                            keyboardController?.hide()
                        }),
                    contentPadding = PaddingValues(bottom = listBottomPadding)
                ) {
                    // Every message's delete action opens the same confirm dialog. Confirming
                    // calls clearConversation, which takes no message argument.
                    items(uiState.messages) { message ->
                        AgentMessageItem(
                            message = message,
                            onResourceClick = onResourceClick,
                            onResourceExpandClick = onResourceExpandClick,
                            onProjectFeedbackClick = onProjectFeedbackClick,
                            onLinkClick = onLinkClick,
                            onDeleteClick = { showConfirmDialog = true }
                        )
                    }
                }
                // isSending is true for any agent status other than IDLE. The mic callback
                // launches the RECORD_AUDIO request instead of toggling, so voice mode changes
                // only inside the permission result handler above. onPanelOpened maps to
                // onPrimaryAction and onPickImage maps to onSecondaryAction, and both are skipped
                // when those are null.
                VoiceChatPanel(
                    inputText = uiState.inputText,
                    onTextChange = { viewModel.setInputText(it) },
                    onSend = { viewModel.sendMessage(it) },
                    isVoiceMode = uiState.isVoiceMode,
                    onMicClick = { recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
                    onPanelOpened = { onPrimaryAction?.invoke() },
                    isSending = uiState.agentStatus != AgentStatus.IDLE,
                    isRecording = uiState.isRecording,
                    voiceStatus = uiState.voiceChatStatus,
                    recognizerStatus = uiState.recognizerStatus,
                    volume = uiState.volumeLevel,
                    onInterrupt = { viewModel.interrupt() },
                    onResourceClick = onResourceClick,
                    onTakePhoto = { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) },
                    onPickImage = { onSecondaryAction?.invoke() },
                    viewModel = viewModel
                )
                // This spacer takes the current IME bottom inset, which lifts the panel above the
                // soft keyboard. It is 0dp while the keyboard is hidden.
                Spacer(modifier = Modifier.height(imeBottom))
            }
        },
        {
        }
    )

    // The first lambda confirms and clears; the second dismisses. Both close the dialog by
    // resetting the flag.
    if (showConfirmDialog) {
        ConfirmDialog(
            {
                viewModel.clearConversation()
                showConfirmDialog = false
            },
            { showConfirmDialog = false }
        )
    }

    if (showPermissionSheet) {
        // skipPartiallyExpanded makes the sheet open at full height instead of stopping at the
        // half-height state.
        @OptIn(ExperimentalMaterial3Api::class)
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        PermissionSettingsSheet(
            sheetState,
            { showPermissionSheet = false },
            {
                // Opens this app's details page in system Settings, addressed by a "package" URI
                // built from the app's package name. There the user can grant the denied
                // microphone permission by hand.
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                )
                showPermissionSheet = false
            }
        )
    }
}

/**
 * The input area below the messages. Its ChatInputViewModel is created with remember rather than
 * viewModel(), so it lives only while this composable stays in composition. Its sendEnabled flow
 * serves as the extra-actions panel's open flag, isUploading is the negation of inputEnabled, and
 * selectedResources supplies the attachments.
 */
@Composable
fun VoiceChatPanel(
    inputText: String,
    onTextChange: (String) -> Unit,
    onSend: (String) -> Unit,
    isVoiceMode: Boolean,
    onMicClick: () -> Unit,
    onPanelOpened: () -> Unit,
    isSending: Boolean,
    isRecording: Boolean,
    voiceStatus: VoiceChatStatus,
    recognizerStatus: RecognizerStatus,
    volume: Int,
    onInterrupt: () -> Unit,
    onResourceClick: () -> Unit,
    onTakePhoto: () -> Unit,
    onPickImage: () -> Unit,
    viewModel: AgentChatViewModel,
    modifier: Modifier = Modifier
) {
    val chatInputViewModel = remember { ChatInputViewModel() }
    val sendEnabled by chatInputViewModel.sendEnabled.collectAsState()
    val attachments by chatInputViewModel.selectedResources.collectAsState()
    val isUploading = !chatInputViewModel.inputEnabled.collectAsState().value
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val imePadding = WindowInsets.ime.asPaddingValues()
    // True whenever the IME bottom inset is above 0dp, meaning the soft keyboard is taking space.
    val isImeVisible by remember { derivedStateOf { imePadding.calculateBottomPadding() > 0.dp } }

    // Hide the keyboard when the extra panel opens
    LaunchedEffect(sendEnabled) {
        // Runs each time sendEnabled flips. When the panel opens, it hides the keyboard and
        // invokes onPanelOpened.
        if (sendEnabled) {
            keyboardController?.hide()
            onPanelOpened()
        }
    }
    // Close the extra panel when the keyboard shows up
    LaunchedEffect(isImeVisible) {
        // Works with the effect above so the keyboard and the panel never both stay visible.
        // Opening the panel hides the keyboard, and the keyboard appearing while the panel is open
        // closes the panel.
        if (isImeVisible && sendEnabled) {
            chatInputViewModel.closePanel()
        }
    }
    LaunchedEffect(attachments) {
        // Restarts whenever ChatInputViewModel's attachment list changes and pushes it into
        // AgentChatViewModel. This keeps the chat view model on the same selection the input box
        // displays.
        viewModel.updateAttachments(attachments)
    }

    Column {
        // A tap on a finished project's card opens it; the card's top-up opens the Almond top-up.
        ProjectGenerationCardsView(
            null,
            chatInputViewModel.projectGenerationCardViewModel,
            { WebBrowserLauncher.launchProject(context, it) },
            { ModalManager.showAlmondTopUp("agent_chat") }
        )

        // Bottom padding drops from 12dp to 6dp exactly when the notice text below is shown: panel
        // closed, keyboard hidden and AppVersion.isChinaInland() true. That line then fills the
        // freed space.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp)
                .padding(bottom = if (!sendEnabled && !isImeVisible && AppVersion.isChinaInland()) 6.dp else 12.dp),
            color = Color.Transparent
        ) {
            VoiceInputBox(
                inputText = inputText,
                onTextChange = onTextChange,
                onSendClick = {
                    if (!isUploading) {
                        // Reached only while no upload is running, and it sends the whole current
                        // input text.
                        onSend(inputText)
                    }
                },
                isVoiceMode = isVoiceMode,
                onMicClick = onMicClick,
                attachments = attachments,
                isPanelExpanded = sendEnabled,
                onResourceClick = onResourceClick,
                onTogglePanel = { chatInputViewModel.togglePanel() },
                voiceStatus = voiceStatus,
                recognizerStatus = recognizerStatus,
                volume = volume,
                onInterrupt = onInterrupt,
                modifier = Modifier
            )
        }

        // Extra actions panel
        if (sendEnabled) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                ExtraActionsPanel(
                    {
                        // Each action closes the panel before delegating, so the panel is already
                        // collapsed when the camera permission prompt or the image picker takes
                        // over.
                        chatInputViewModel.closePanel()
                        onTakePhoto()
                    },
                    {
                        chatInputViewModel.closePanel()
                        onPickImage()
                    },
                    Modifier.fillMaxWidth()
                )
            }
        }

        // Uses the same three conditions as the reduced bottom padding above, and shows a small
        // centred notice in translucent black.
        if (!sendEnabled && !isImeVisible && AppVersion.isChinaInland()) {
            Text(
                text = "内容由AI生成，仅供参考",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 4.dp),
                color = Color(0x4D000000),
                fontSize = 10.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

// ========== Top Bar ==========

@Composable
fun VoiceChatTopBar(
    viewModel: AgentChatViewModel,
    onBackClick: () -> Unit,
    onVoiceSettingsClick: () -> Unit,
    onFeedbackClick: () -> Unit
) {
    // Only showTopMenu is read here. toggleMenu and dismissMenu change it in the view model, which
    // in turn drives the dropdown's visibility.
    val uiState by viewModel.uiState.collectAsState()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBackClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null
            )
        }

        // The weighted spacer pushes the menu button to the far end of the row.
        Spacer(modifier = Modifier.weight(1f))

        Box {
            IconButton(onClick = { viewModel.toggleMenu() }) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null
                )
            }
            ChatDropdownMenu(
                uiState.showTopMenu,
                { viewModel.dismissMenu() }
            ) {
                // Each menu item dismisses the menu before running its callback, so the menu is
                // not left open when the user returns.
                DropdownMenuItem(
                    text = { Icon(imageVector = Icons.Filled.Settings, contentDescription = null) },
                    onClick = {
                        viewModel.dismissMenu()
                        onVoiceSettingsClick()
                    }
                )
                DropdownMenuItem(
                    text = { Icon(imageVector = Icons.Filled.Feedback, contentDescription = null) },
                    onClick = {
                        viewModel.dismissMenu()
                        onFeedbackClick()
                    }
                )
            }
        }
    }
}

// ========== Connecting Dots ==========

/**
 * Connecting animation with three pulsing dots
 */
@Composable
fun ConnectingDots() {
    // One infinite transition drives all three dots, so they share a single clock.
    val infiniteTransition = rememberInfiniteTransition(label = "connecting")

    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each dot fades from alpha 0.3 to 1 over 600ms and back again. The start delays are index
        // × 150ms (0, 150 and 300ms), so the pulse travels from left to right.
        repeat(3) { index ->
            val alpha by infiniteTransition.animateFloat(
                initialValue = 0.3f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(600, delayMillis = index * 150),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "dot$index"
            )

            Box(
                modifier = Modifier
                    .size(6.dp)
                    .alpha(alpha)
                    .background(Color(0xFFABAAA6), CircleShape)
            )
        }
    }
}

// ========== Input Box ==========

/**
 * Rounded translucent box holding the input row and attachments
 */
@Composable
fun VoiceInputBox(
    inputText: String,
    onTextChange: (String) -> Unit,
    onSendClick: () -> Unit,
    isVoiceMode: Boolean,
    onMicClick: () -> Unit,
    attachments: List<Any?>,
    isPanelExpanded: Boolean,
    onResourceClick: () -> Unit,
    onTogglePanel: () -> Unit,
    voiceStatus: VoiceChatStatus,
    recognizerStatus: RecognizerStatus,
    volume: Int,
    onInterrupt: () -> Unit,
    modifier: Modifier
) {
    // A translucent white rounded container. The attachment row above the input row appears only
    // when the list is non-empty.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        color = Color.White.copy(alpha = 0.6f),
        border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.6f))
    ) {
        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            if (attachments.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each attachment is shown as its toString() text. Tapping any of them calls
                    // the same onResourceClick, which does not say which attachment was tapped.
                    attachments.forEach { attachment ->
                        Text(
                            text = attachment.toString(),
                            modifier = Modifier.noRippleClickable(onClick = { onResourceClick() })
                        )
                    }
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The panel toggle sits at the start of the row. Its rotation follows
                // isPanelExpanded, which VoiceChatPanel feeds from sendEnabled.
                ResourceBar(
                    isExpanded = isPanelExpanded,
                    onClick = onTogglePanel,
                    modifier = Modifier
                )

                // The weighted box takes the width left over after the fixed-size buttons. In
                // voice mode it shows StatusIndicator, with taps wired to onInterrupt; otherwise
                // it shows a text field bound to inputText.
                Box(modifier = Modifier.weight(1f)) {
                    if (isVoiceMode) {
                        StatusIndicator(
                            voiceStatus = voiceStatus,
                            connectionStatus = recognizerStatus,
                            volume = volume,
                            onClick = onInterrupt
                        )
                    } else {
                        BasicTextField(
                            value = inputText,
                            onValueChange = onTextChange,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                // The send button exists only in text mode, so in voice mode the mic toggle is the
                // only trailing control.
                if (!isVoiceMode) {
                    BackButton(onClick = onSendClick)
                }

                MicToggle(
                    isActive = isVoiceMode,
                    onToggleClick = onMicClick
                )
            }
        }
    }
}

// ========== Back Button ==========

/**
 * Small icon button in the input row
 */
@Composable
fun BackButton(
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // VoiceInputBox uses this as its send button and passes it onSendClick.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(24.dp)
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}

// ========== Mic Toggle ==========

/**
 * Microphone toggle button in the input row
 */
@Composable
fun MicToggle(
    isActive: Boolean,
    onToggleClick: () -> Unit
) {
    IconButton(
        onClick = onToggleClick,
        modifier = Modifier.size(24.dp)
    ) {
        // Shows the Mic icon while voice mode is on and MicOff while it is off.
        Icon(
            imageVector = if (isActive) Icons.Filled.Mic else Icons.Filled.MicOff,
            contentDescription = null
        )
    }
}

// ========== Status Indicator ==========

/**
 * Status indicator showing current voice chat state
 */
@Composable
fun StatusIndicator(
    voiceStatus: VoiceChatStatus,
    connectionStatus: RecognizerStatus,
    volume: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Recognizer status CONNECTING takes precedence over any voice status, showing the pulsing
        // dots and a fixed "Connecting" label.
        if (connectionStatus == RecognizerStatus.CONNECTING) {
            ConnectingDots()
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "Connecting",
                color = Color(0xFFABAAA6),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        } else {
            when (voiceStatus) {
                // IDLE shares the listening display with IS_USER_SPEAK: the sound wave plus the
                // listening text. At volume 0 every bar rests at its minimum height.
                VoiceChatStatus.IS_USER_SPEAK, VoiceChatStatus.IDLE -> {
                    SoundWave(volume = volume)
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = stringResource(StringKey.AgentChatViewListening),
                        color = Color(0xFFF9595C),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // While the AI speaks, only this label is shown. Tapping it calls onClick, which
                // VoiceInputBox wires to onInterrupt.
                VoiceChatStatus.IS_AI_SPEAK -> {
                    Text(
                        text = stringResource(StringKey.AgentChatViewClickToInterrupt),
                        modifier = Modifier.noRippleClickable(onClick = { onClick() }),
                        color = Color(0xFF595856),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

// ========== Sound Wave ==========

/**
 * Animated sound wave visualization with 5 bars
 */
@Composable
fun SoundWave(
    volume: Int
) {
    // Five colours, one per bar from left to right. Their count sets the number of bars drawn.
    val barColors = listOf(
        Color(0xFFFFAC19),
        Color(0xFFFF8345),
        Color(0xFFFF5B70),
        Color(0xFFFB4F5C),
        Color(0xFFF84348)
    )
    // Level a bar must exceed before it grows
    val thresholds = listOf(0.8f, 0.6f, 0.45f, 0.7f, 0.95f)
    val minHeight = 4.dp
    val maxHeight = 12.dp
    // Volume is read on a 0–100 scale and clamped. For example, 50 gives 0.5, negative values give
    // 0 and anything above 100 gives 1.
    val level = (volume / 100f).coerceIn(0f, 1f)
    // Fast rise for quiet input, compressed top range for loud input
    val easedLevel = if (level < 0.74f) {
        // Below 0.74 the curve is level^0.6, so 0.5 maps to about 0.66 and 0.73 to about 0.83.
        // From 0.74 upward the remainder is rescaled to 0..1, cubed and mapped into 0.8..1. For
        // example, 0.87 gives 0.5³ × 0.2 + 0.8 = 0.825, and 1 gives 1.0.
        level.toDouble().pow(0.6).toFloat()
    } else {
        ((level - 0.74f) / 0.26f).toDouble().pow(3.0).toFloat() * 0.2f + 0.8f
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A bar grows only while easedLevel is above its threshold. The middle bar (0.45) rises
        // first, then the second (0.6), the fourth (0.7), the first (0.8) and the last (0.95). All
        // growing bars share one height, 4dp + 8dp × easedLevel. At 0.66 the second and third bars
        // reach about 9.3dp while the rest stay at 4dp, and the 180ms tween smooths the jumps
        // between volume updates.
        barColors.forEachIndexed { index, color ->
            val barHeight by animateDpAsState(
                targetValue = if (easedLevel > thresholds[index]) {
                    minHeight + (maxHeight - minHeight) * easedLevel
                } else {
                    minHeight
                },
                animationSpec = tween(180),
                label = "dotHeight$index"
            )

            // Bar width equals minHeight, so a resting bar is a 4dp square with 2dp rounded
            // corners.
            Box(
                modifier = Modifier
                    .width(minHeight)
                    .height(barHeight)
                    .background(
                        color = color,
                        shape = RoundedCornerShape(2.dp)
                    )
            )
        }
    }
}
