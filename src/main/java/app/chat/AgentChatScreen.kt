package app.chat

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.chat.intent.PhotoPickerDialog
import app.chat.intent.PhotoSubmitData
import app.modal.ToastHelper
import app.ui.compose.MarkdownLinkOpener
import app.ui.compose.VoiceChatContent
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The one-to-one chat with the Macaron agent (route agent_chat): the first commit's VoiceChatContent
 * (app/ui/compose/VoiceChatScreen.kt: messages, input with voice mode, generation card, top bar menu) with the
 * navigation this route gives it, the photo picker behind its "pick image" action, and the chat's errors as toasts.
 * The generation card polls GET /projects/active/self only while this page is marked as on screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentChatScreen(navController: NavHostController, context: Context, viewModel: AgentChatViewModel = viewModel()) {
    val chatManager = AgentChatManager.shared
    val scope = rememberCoroutineScope()
    // Photos chosen in the photo picker (recent photos from MediaStore, or the system picker) are scaled and
    // written as JPEG off the main thread, then sent with the text given in the picker or, without one, the text
    // typed so far.
    var showPhotoPicker by remember { mutableStateOf(false) }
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
    DisposableEffect(Unit) {
        chatManager.setMacaronFeatureTabSelected(true)
        onDispose { chatManager.setMacaronFeatureTabSelected(false) }
    }
    LaunchedEffect(Unit) {
        chatManager.getErrorMessageFlow().collect { ToastHelper.show(it) }
    }

    VoiceChatContent(
        onBackClick = { navController.popBackStack() },
        onVoiceSettingsClick = { navController.navigate("voice_settings") },
        onFeedbackClick = { navController.navigate("feedback") },
        onProjectFeedbackClick = { projectInstanceId -> navController.navigate("project_feedback/$projectInstanceId") },
        onResourceExpandClick = { navController.navigate("playbook") },
        onResourceClick = { navController.navigate("playbook") },
        onPrimaryAction = null,
        onSecondaryAction = {
            photoPermissionLauncher.launch(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        },
        onLinkClick = { url, _ -> url?.let(MarkdownLinkOpener) },
        viewModel = viewModel,
    )

    if (showPhotoPicker) {
        PhotoPickerDialog(
            onDismiss = { showPhotoPicker = false },
            onSubmit = { uris, _, text -> sendPickedPhotos(uris, text) },
            maxCount = 9,
        )
    }
}
