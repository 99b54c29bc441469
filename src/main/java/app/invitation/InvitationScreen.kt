/*
 * Draws the invite-friends page and connects it to a ReferralViewModel. InvitationScreen creates
 * the view model, collects its uiState, keeps the dialog flags locally and hands state and
 * callbacks to InvitationContent, which keeps no state and only draws what it is given. Side
 * effects run in LaunchedEffect blocks: one loads invite progress on first composition, one shows
 * errorMessage as a toast and then clears it, and one turns showClaimSuccess into the local claim
 * dialog before clearing the flag. User actions return as lambdas that either call view model
 * methods or flip the local flags, and InviteFriendsScreen adapts the screen to a
 * NavHostController.
 */
package app.invitation

import app.chat.segments.CopyInvitationAction
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ReferralCodeContent
import com.selvedex.macaron.ui.components.ReferralCodeEntry
import com.selvedex.macaron.ui.components.rewardProgressCard
import app.theme.LocalMacaronGradientTheme

/**
 * Every flag and callback comes from the caller, so this can be driven by a fixed
 * InviteFriendsUiState. The outer Box stacks its children in order: the body, then the back
 * button, then any open dialog, and later children draw above earlier ones.
 */
@Composable
fun InvitationContent(
        uiState: InviteFriendsUiState,
        isSubmitDialogOpen: Boolean,
        showClaimDialog: Boolean,
        onNavigateBack: () -> Unit,
        onOpenReferralInput: () -> Unit,
        onSubmitReferralCode: (String) -> Unit,
        onDiscordTap: () -> Unit,
        onCopyReferralCode: () -> Unit,
        onRewardClaim: (RewardTier) -> Unit,
        onDismissClaimDialog: () -> Unit,
        onCloseReferralInput: () -> Unit,
        onCheckReferralStatus: () -> Unit,
        scrollState: ScrollState,
        modifier: Modifier,
) {
  val appColors = LocalMacaronGradientTheme.current
  val inviteProgressData = uiState.inviteProgress

  Box(modifier = modifier.fillMaxSize().background(Color(0xFFF9F7F1))) {
    // The spinner replaces the body only while loading with no progress yet. With isLoading true
    // and progress null the spinner shows. With isLoading true and progress already present, the
    // existing body stays on screen during a reload instead of flashing the spinner.
    if (uiState.isLoading && inviteProgressData == null) {
      Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appColors.primaryColor)
      }
    } else {
      Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
        // The banner height follows the width. On a 730 px wide screen the box is about 382 px
        // tall (730 / 1.91), and Crop fills it by trimming whatever overflows.
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(1.91f)) {
          Image(
                  painter = painterResource(id = R.drawable.macaron_invite_banner),
                  contentDescription = "Invite Banner",
                  modifier = Modifier.fillMaxSize(),
                  contentScale = ContentScale.Crop,
          )
        }
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp)) {
          Text(
                  text = stringResource(StringKey.InviteFriendsPageReferFriendsEarnAlmonds),
                  fontSize = 28.sp,
                  color = Color.Black,
                  fontWeight = FontWeight.Medium,
                  lineHeight = 34.sp,
          )

          Spacer(modifier = Modifier.height(16.dp))

          Text(
                  text = stringResource(StringKey.InviteFriendsPageShareReferralCodeDescription),
                  fontSize = 16.sp,
                  color = Color.Black,
                  lineHeight = 22.sp,
          )

          Spacer(modifier = Modifier.height(16.dp))

          // clickable comes before padding, so the 8dp vertical padding is part of the touch area
          // and the label and arrow share one tap target.
          Row(
                  modifier = Modifier.clickable { onOpenReferralInput() }.padding(vertical = 8.dp),
                  verticalAlignment = Alignment.CenterVertically,
          ) {
            val inputLabel = stringResource(StringKey.InviteFriendsPageHaveAFriendsReferralCode)
            Text(
                    text = inputLabel,
                    fontSize = 16.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.SemiBold,
            )

            Spacer(modifier = Modifier.width(4.dp))

            Icon(
                    painter = painterResource(id = R.drawable.category_arrow),
                    contentDescription = "Arrow",
                    modifier = Modifier.size(20.dp),
                    tint = Color.Black,
            )
          }
        }

        (inviteProgressData)?.let {
          // Both cards depend on inviteProgress. When loading has finished but progress is still
          // null, the body shows only the banner, the texts and the referral-input row.
          rewardProgressCard(
                  progress = it,
                  onRewardClaim = onRewardClaim,
                  modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
          )
        }

        Spacer(modifier = Modifier.weight(1f))

        inviteProgressData?.let {
          Card(
                  modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                  shape = RoundedCornerShape(24.dp),
                  colors = CardDefaults.cardColors(containerColor = Color(0xFFF1EFE9)),
                  elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
          ) {
            ReferralCodeContent(inviteProgress = it, onCopyReferralCode = onCopyReferralCode)
          }
        }

        Spacer(modifier = Modifier.height(20.dp))
      }
    }

    // The button sits outside the scrolling Column, so it stays pinned at the top-left while the
    // content scrolls. It is drawn in both the loading and the loaded branch.
    IconButton(
            onClick = onNavigateBack,
            modifier = Modifier.align(Alignment.TopStart)
                    .padding(26.dp)
                    .size(48.dp)
                    .background(Color.White.copy(alpha = 0.9f), RoundedCornerShape(24.dp)),
    ) {
      Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }

    // The entry dialog stays open until onCloseReferralInput clears the flag; submitting a code
    // does not close it here. Before progress loads, referralCode falls back to an empty string.
    if (isSubmitDialogOpen) {
      ReferralCodeEntry(
              referralCodeStatus = uiState.referralCodeStatus,
              onDismiss = onCloseReferralInput,
              onSubmitReferralCode = onSubmitReferralCode,
              onDiscordTap = onDiscordTap,
              onResetState = onCheckReferralStatus,
              null,
              referralCode = inviteProgressData?.referralCode ?: "",
      )
    }

    if (showClaimDialog) {
      // The amount comes straight from uiState rather than from the local claimedReward. It is
      // narrowed to Int only for display.
      RewardClaimDialog(uiState.lastClaimedRewardAmount.toInt(), onDismissClaimDialog)
    }
  }
}

/**
 * The composable keeps UI-only state here and leaves domain state to the view model, then
 * delegates all drawing to InvitationContent.
 */
@Composable
fun InvitationScreen(
        onNavigateBack: () -> Unit,
        onNavigateToInvitationCodes: () -> Unit,
        modifier: Modifier = Modifier,
) {
  val context = LocalContext.current

  // viewModel() stores the instance in the current ViewModelStoreOwner, so the initializer runs
  // only once. Later recompositions get the same ReferralViewModel back.
  val viewModel: ReferralViewModel =
          viewModel(factory = viewModelFactory { initializer { ReferralViewModel(context) } })

  // The State holder is kept alongside the delegated value so CopyInvitationAction receives an
  // object whose value follows later updates, not a snapshot taken at this composition.
  val uiStateHolder = viewModel.uiState.collectAsState()
  val uiState by uiStateHolder
  val clipboardManager = LocalClipboardManager.current

  // Create scroll state for the scrollable content
  val scrollState = rememberScrollState()

  // These flags use remember rather than rememberSaveable. They reset to false whenever the screen
  // leaves composition, and they are not saved with the view model.
  var isSubmitDialogOpen by remember { mutableStateOf(false) }
  var showClaimDialog by remember { mutableStateOf(false) }
  var claimedReward by remember { mutableStateOf(0L) }

  // The Unit key makes this run once when the screen enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) { viewModel.loadInviteProgress() }

  val message = uiState.errorMessage
  if (message != null) {
    // The effect is keyed on the message text, so it restarts only when the text changes. It
    // exists only while a message is non-null, and it shows the toast before calling clearMessage.
    LaunchedEffect(message) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      viewModel.clearMessage()
    }
  }

  // Handle reward claim success
  LaunchedEffect(uiState.showClaimSuccess) {
    // takeIf yields the amount only while showClaimSuccess is true. For example, with true and 50
    // the reward becomes 50, the dialog opens and the flag is cleared. When the key flips back to
    // false, the effect runs again and does nothing.
    uiState.lastClaimedRewardAmount.takeIf { uiState.showClaimSuccess }?.let {
      claimedReward = it
      showClaimDialog = true
      viewModel.clearClaimSuccess()
    }
  }

  // stringResource is composable and cannot be called inside a click lambda, so the text is
  // resolved here during composition and captured by the copy action.
  val copySuccessMessage = stringResource(StringKey.InviteFriendsPageCopyInvitationSuccess)

  // The open and close lambdas only flip local flags, while submit, Discord, claim and status
  // checks go to the view model. The copy action is built with the message resolved above.
  InvitationContent(
          uiState = uiState,
          isSubmitDialogOpen = isSubmitDialogOpen,
          showClaimDialog = showClaimDialog,
          onNavigateBack = onNavigateBack,
          onOpenReferralInput = { isSubmitDialogOpen = true },
          onSubmitReferralCode = { viewModel.submitReferralCode(it) },
          onDiscordTap = { viewModel.onDiscordTap() },
          onCopyReferralCode = CopyInvitationAction(clipboardManager, viewModel, context, copySuccessMessage, uiStateHolder),
          onRewardClaim = { viewModel.claimReward(it) },
          onDismissClaimDialog = { showClaimDialog = false },
          onCloseReferralInput = { isSubmitDialogOpen = false },
          onCheckReferralStatus = { viewModel.checkReferralStatus() },
          scrollState = scrollState,
          modifier = modifier,
  )
}

/**
 * Tapping OK, tapping outside and pressing back all call the same onDismiss, which in
 * InvitationScreen hides the dialog. With an amount of 50 the title reads "+50".
 */
@Composable
fun RewardClaimDialog(rewardAmount: Int, onDismiss: () -> Unit) {
  AlertDialog(
          onDismissRequest = onDismiss,
          confirmButton = { TextButton(onClick = onDismiss) { Text(text = "OK") } },
          icon = { Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null) },
          title = { Text(text = "+$rewardAmount") },
          text = {
            Text(
                    text = "Congrats! You'll receive $rewardAmount Almonds when your friend enters your code. You'll be notified once they do!",
            )
          },
          shape = RoundedCornerShape(16.dp),
  )
}

/** Route "invite_friends": the invitation page, with its back action and the way to the invitation codes. */
@Composable
fun InviteFriendsScreen(navController: NavHostController) {
  // Back removes this destination from the controller's stack. The codes action pushes the
  // "invitation_codes" route on top of it.
  InvitationScreen(
          onNavigateBack = { navController.popBackStack() },
          onNavigateToInvitationCodes = { navController.navigate("invitation_codes") },
  )
}
