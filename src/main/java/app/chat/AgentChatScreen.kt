package app.chat

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.chat.intent.PhotoPickerDialog
import app.im.push.VoicePlayer
import app.ui.compose.MarkdownLinkOpener
import app.ui.compose.VoiceChatContent
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

/**
 * The one-to-one chat with the Macaron agent (route agent_chat): the first commit's VoiceChatContent
 * (app/ui/compose/VoiceChatScreen.kt: messages, input with voice mode, generation card, top bar menu) with the
 * navigation this route gives it and the photo picker behind its "pick image" action; AgentChatViewModel shows the
 * chat's errors as toasts.
 * The generation card polls GET /projects/active/self only while this page is marked as on screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentChatScreen(navController: NavHostController, context: Context, viewModel: AgentChatViewModel = viewModel()) {
    val chatManager = AgentChatManager.shared
    // Photos chosen in the photo picker (recent photos from MediaStore, or the system picker) come compressed from the
    // picker (loadPhotos), and are sent with the text given in the picker or, without one, the text typed so far.
    var showPhotoPicker by remember { mutableStateOf(false) }
    // The picker opens once photo access has been asked for; without it, it offers the system picker and settings.
    val photoPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        showPhotoPicker = true
    }
    // VoicePlayer.currentName "macaron" marks the agent chat as open: a Macaron push shows no banner over it.
    DisposableEffect(Unit) {
        chatManager.setMacaronFeatureTabSelected(true)
        VoicePlayer.currentName = "macaron"
        onDispose {
            chatManager.setMacaronFeatureTabSelected(false)
            if (VoicePlayer.currentName == "macaron") VoicePlayer.currentName = null
        }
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
            onSubmit = { data ->
                viewModel.sendImageSelection(data.copy(text = data.text.ifEmpty { viewModel.uiState.value.inputText }))
                viewModel.setInputText("")
            },
            maxCount = 9,
        )
    }
}
