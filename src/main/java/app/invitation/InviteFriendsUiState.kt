/*
 * Holds everything the invite-friends page reads from ReferralViewModel; each update replaces the
 * whole value with a copy.
 */
package app.invitation

import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus

/**
 * The defaults describe the state before any load: no progress, joining-code status LOADING and
 * zero reward amounts.
 */
data class InviteFriendsUiState(
    val inviteProgress: InviteProgress? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val showClaimSuccess: Boolean = false,
    val lastClaimedRewardAmount: Long = 0L,
    val referralSubmitSuccess: Boolean = false,
    val referralCodeStatus: ReferralCodeStatus = ReferralCodeStatus.LOADING,
    val joiningRewardAmount: Long = 0L,
    val copyEvent: Long? = null
)
