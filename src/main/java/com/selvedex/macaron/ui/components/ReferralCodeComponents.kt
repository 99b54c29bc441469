/*
 * Draws the invitation page's referral pieces: the user's own code with a copy action, and an
 * overlay sheet for entering a friend's code. The caller owns the ReferralCodeStatus and does the
 * work behind each callback; the sheet keeps only the typed code and a local error message. On
 * first entry the sheet calls onResetState once, and from then on it redraws its body from
 * whatever status the caller passes back.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.invitation.InviteProgress
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus

/**
 * The user's own referral code on the invitation page, with its copy button and the download link
 * friends get.
 */
@Composable
fun ReferralCodeContent(inviteProgress: InviteProgress, onCopyReferralCode: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(StringKey.InviteFriendsPageEnterMyReferralCodeForRewards), fontSize = 14.sp, color = Color.Gray)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the code the rest of the row, so a long code wraps instead of
            // pushing the copy button out.
            Text(inviteProgress.referralCode, fontSize = 24.sp, fontWeight = FontWeight.Bold, color = Color.Black, modifier = Modifier.weight(1f))
            // The button only calls back; the copying itself is done by the caller.
            TextButton(onClick = onCopyReferralCode) { Text(stringResource(StringKey.InviteFriendsPageCopy)) }
        }
        // An empty referralUrl hides the whole link line.
        if (inviteProgress.referralUrl.isNotEmpty()) {
            Text("${stringResource(StringKey.InviteFriendsPageDownloadLink)}: ${inviteProgress.referralUrl}", fontSize = 12.sp, color = Color.Gray)
        }
    }
}

/**
 * The sheet for a friend's referral code, drawn over the page. It asks for the joining reward's status when it opens
 * ([onResetState]); while the reward is not claimed it takes a code and submits it, and it shows
 * the outcome once the reward is claimed. [referralCode] is the user's own code, which cannot be
 * used here.
 */
@Composable
fun ReferralCodeEntry(
    referralCodeStatus: ReferralCodeStatus,
    onDismiss: () -> Unit,
    onSubmitReferralCode: (String) -> Unit,
    onDiscordTap: () -> Unit,
    onResetState: () -> Unit,
    modifier: Modifier?,
    referralCode: String,
) {
    // Kept across recompositions but not when the sheet leaves the composition, so reopening the
    // sheet starts with an empty field.
    var code by remember { mutableStateOf("") }
    // The Unit key makes this run once each time the sheet enters the composition, not on each
    // status change.
    LaunchedEffect(Unit) { onResetState() }
    // Resolved here, during composition, so the click handler below only assigns a ready string.
    val ownCodeMessage = stringResource(StringKey.InviteFriendsPageYouCantUseYourOwnReferralCode)
    // Null means no error. Any edit to the field clears it again.
    var error by remember { mutableStateOf<String?>(null) }

    // Drawn over the page it is called from (last in its Box): the dimmed backdrop dismisses it.
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f))
            .clickable(remember { MutableInteractionSource() }, null) { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        // The inner clickable has an empty handler, so it takes taps on the card and keeps them
        // from reaching the backdrop, which would dismiss the sheet.
        Column(
            modifier = (modifier ?: Modifier).fillMaxWidth().padding(24.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .clickable(remember { MutableInteractionSource() }, null) {}
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(StringKey.InviteFriendsPageEnterReferralCode), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color.Black)
            // LOADING and CLAIMING both show only a spinner, so no code can be typed or submitted
            // while either is in progress.
            when (referralCodeStatus) {
                ReferralCodeStatus.LOADING, ReferralCodeStatus.CLAIMING ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                ReferralCodeStatus.NOT_CLAIMED -> {
                    Text(stringResource(StringKey.InviteFriendsPageEarn30AlmondsInstantlyWithAReferralCode))
                    // Each edit is trimmed before it is stored, so " AB12 " is kept as "AB12" and
                    // surrounding spaces never reach the submit check.
                    OutlinedTextField(
                        value = code,
                        onValueChange = { code = it.trim(); error = null },
                        label = { Text(stringResource(StringKey.InviteFriendsPageFriendReferralCode)) },
                        singleLine = true,
                        isError = error != null,
                        supportingText = error?.let { { Text(it) } },
                    )
                    // The whole row takes the tap, not just the highlighted second text.
                    Row(modifier = Modifier.clickable { onDiscordTap() }, verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(StringKey.InviteFriendsPageNeedAReferralCode), fontSize = 13.sp, color = Color.Gray)
                        Text(" " + stringResource(StringKey.InviteFriendsPageJoinOurDiscordNow), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    }
                    // Enabled only for a non-empty code. The check against the user's own code
                    // ignores case, so "ab12" against "AB12" shows the error and nothing is
                    // submitted.
                    Button(
                        onClick = {
                            if (code.equals(referralCode, ignoreCase = true)) error = ownCodeMessage
                            else onSubmitReferralCode(code)
                        },
                        enabled = code.isNotEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(StringKey.InviteFriendsPageClaim)) }
                }
                ReferralCodeStatus.ALREADY_CLAIMED -> Text(stringResource(StringKey.InviteFriendsPageEarned))
                ReferralCodeStatus.CLAIM_SUCCESS -> InviteSuccessContent()
            }
            // The closing button appears only in the two finished states; in the others the sheet
            // is closed by tapping the backdrop.
            if (referralCodeStatus == ReferralCodeStatus.ALREADY_CLAIMED || referralCodeStatus == ReferralCodeStatus.CLAIM_SUCCESS) {
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { Text(stringResource(StringKey.InviteFriendsPageGotIt)) }
            }
        }
    }
}
