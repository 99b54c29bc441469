package app.invitation

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ReferralCodeContent
import com.selvedex.macaron.ui.components.ReferralCodeEntry

/**
 * Route "invitation_codes": the user's own referral code to copy, and a friend's code to enter for
 * the joining reward, on the same ReferralViewModel as the invitation page.
 */
@Composable
fun InvitationCodesScreen(navController: NavHostController) {
    val context = LocalContext.current
    val viewModel: ReferralViewModel =
        viewModel(factory = viewModelFactory { initializer { ReferralViewModel(context) } })
    val uiState by viewModel.uiState.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    var isSubmitDialogOpen by remember { mutableStateOf(false) }
    val copySuccessMessage = stringResource(StringKey.InviteFriendsPageCopyInvitationSuccess)

    val message = uiState.errorMessage
    if (message != null) {
        LaunchedEffect(message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFFF9F7F1))) {
        Column(modifier = Modifier.fillMaxSize().padding(top = 72.dp, start = 20.dp, end = 20.dp)) {
            Text(stringResource(StringKey.InviteFriendsPageInviteFriends), fontSize = 24.sp, fontWeight = FontWeight.Bold, color = Color.Black)
            val progress = uiState.inviteProgress
            if (progress == null) {
                if (uiState.isLoading) CircularProgressIndicator(modifier = Modifier.padding(24.dp).align(Alignment.CenterHorizontally))
            } else {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF1EFE9)),
                ) {
                    ReferralCodeContent(inviteProgress = progress, onCopyReferralCode = {
                        clipboardManager.setText(AnnotatedString(progress.referralCode))
                        Toast.makeText(context, copySuccessMessage, Toast.LENGTH_SHORT).show()
                        viewModel.copyReferralCode(context)
                    })
                }
            }
            Row(modifier = Modifier.clickable { isSubmitDialogOpen = true }.padding(vertical = 8.dp)) {
                Text(stringResource(StringKey.InviteFriendsPageHaveAFriendsReferralCode), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color.Black)
            }
        }

        IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.align(Alignment.TopStart).padding(12.dp)) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }

        if (isSubmitDialogOpen) {
            ReferralCodeEntry(
                referralCodeStatus = uiState.referralCodeStatus,
                onDismiss = { isSubmitDialogOpen = false },
                onSubmitReferralCode = { viewModel.submitReferralCode(it) },
                onDiscordTap = { viewModel.onDiscordTap() },
                onResetState = { viewModel.checkReferralStatus() },
                null,
                referralCode = uiState.inviteProgress?.referralCode ?: "",
            )
        }
    }
}
