/*
 * Captures the arguments of InvitationContent so the invitation screen can be recomposed later as
 * a two-argument composable function. When invoked, it forwards the stored state, scroll state,
 * modifier and callbacks unchanged and ignores the incoming changed value.
 */
package app.invitation

import A.I0_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import app.compose.ui.o_2

class ReferralScreenContent(
    val uiState: InviteFriendsUiState,
    val isLoading: Boolean,
    val showDiscordButton: Boolean,
    val onNavigateBack: Function0<Unit>,
    val onOpenReferralInput: Function0<Unit>,
    val onSubmitReferralCode: Function1<String, Unit>,
    val onDiscordTap: Function0<Unit>,
    val onCopyReferralCode: Function0<Unit>,
    val onRewardClaim: Function1<RewardTier, Unit>,
    val onDismissClaimDialog: Function0<Unit>,
    val onCloseReferralInput: Function0<Unit>,
    val onCheckReferralStatus: Function0<Unit>,
    val scrollState: I0_2,
    val modifier: o_2?,
    val changedFlags: Int,
    val defaultFlags: Int
) : Function2<W.m, Int, Unit> {
    override fun invoke(composer: W.m, changed: Int) {
        // The saved changedFlags get bit 1 set through W.d_2.M, while defaultFlags pass through
        // W.d_2.M as stored.
        InvitationContent(
            uiState, isLoading, showDiscordButton,
            onNavigateBack, onOpenReferralInput, onSubmitReferralCode,
            onDiscordTap, onCopyReferralCode, onRewardClaim,
            onDismissClaimDialog, onCloseReferralInput, onCheckReferralStatus,
            scrollState, modifier, composer,
            W.d_2.M(changedFlags or 1), W.d_2.M(defaultFlags)
        )
    }
}
