/*
 * Copies an invitation when the invite page's state holds referral progress, and does nothing
 * without it. The referral code alone goes to the Compose clipboard first; then, if the view
 * model's own state also holds progress, the system clipboard gets a full message built from a
 * random recommendation, the referral link and the code, and the copy click is tracked. The
 * success toast shows whenever the page's state holds progress.
 */
package app.chat.segments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager as ComposeClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.invitation.InviteFriendsUiState
import app.invitation.ReferralViewModel
import app.modal.ToastHelper
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager

/** The invite page's Copy (ShareActionCallback branch 5): copies the whole invitation and shows one toast. */
class CopyInvitationAction(
    private val clipboardManager: ComposeClipboardManager,
    private val viewModel: ReferralViewModel,
    private val context: Context,
    private val copySuccessMessage: String,
    private val uiState: State<InviteFriendsUiState>,
) : () -> Unit {
    override fun invoke() {
        val inviteProgress = uiState.value.inviteProgress
        // Null progress means the whole click does nothing: no copy, no event and no toast.
        if (inviteProgress != null) {
            clipboardManager.setText(AnnotatedString(inviteProgress.referralCode))
            // The full message reads the view model's state, not [uiState], so if only that one
            // lacks progress the clipboard keeps just the code and the toast below still shows.
            viewModel.uiState.value.inviteProgress?.let { progress ->
                val referralCode = progress.referralCode
                val referralLink = progress.referralUrl
                // Each click picks one of the twenty messages at random; replace turns the
                // two-character sequence backslash-n in the string into real line breaks.
                val randomRecommendation = StringManager.getString(
                    listOf(
                        StringKey.InviteFriendsPageRecommendationMessage1,
                        StringKey.InviteFriendsPageRecommendationMessage2,
                        StringKey.InviteFriendsPageRecommendationMessage3,
                        StringKey.InviteFriendsPageRecommendationMessage4,
                        StringKey.InviteFriendsPageRecommendationMessage5,
                        StringKey.InviteFriendsPageRecommendationMessage6,
                        StringKey.InviteFriendsPageRecommendationMessage7,
                        StringKey.InviteFriendsPageRecommendationMessage8,
                        StringKey.InviteFriendsPageRecommendationMessage9,
                        StringKey.InviteFriendsPageRecommendationMessage10,
                        StringKey.InviteFriendsPageRecommendationMessage11,
                        StringKey.InviteFriendsPageRecommendationMessage12,
                        StringKey.InviteFriendsPageRecommendationMessage13,
                        StringKey.InviteFriendsPageRecommendationMessage14,
                        StringKey.InviteFriendsPageRecommendationMessage15,
                        StringKey.InviteFriendsPageRecommendationMessage16,
                        StringKey.InviteFriendsPageRecommendationMessage17,
                        StringKey.InviteFriendsPageRecommendationMessage18,
                        StringKey.InviteFriendsPageRecommendationMessage19,
                        StringKey.InviteFriendsPageRecommendationMessage20
                    ).random()
                ).replace("\\n", "\n")
                val downloadLink =
                    StringManager.getString(StringKey.InviteFriendsPageDownloadLink)
                val enterMyReferralCode =
                    StringManager.getString(StringKey.InviteFriendsPageEnterMyReferralCodeForRewards)

                // Builds three lines, for example "<recommendation>", "<download label>:
                // <referralUrl>", "<code prompt>: <referralCode>".
                val full = randomRecommendation
                    .plus("\n")
                    .plus(downloadLink)
                    .plus(": ")
                    .plus(referralLink)
                    .plus("\n")
                    .plus(enterMyReferralCode)
                    .plus(": ")
                    .plus(referralCode)
                // Uses the view model's context, not the [context] passed to this action.
                val systemClipboard =
                    viewModel.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Setting the primary clip replaces the bare code copied above with the full
                // message.
                systemClipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "Referral Code", full
                    )
                )
                // Tracked only when the full message was built.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickReferralCodeCopy)
            }
            // Outside the inner let, so it runs even when only the code was copied.
            ToastHelper.showSuccess(copySuccessMessage)
        }
    }
}
