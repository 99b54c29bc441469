/*
 * One reward step: the invites it needs, the user's count, its coins and its status.
 */
package app.invitation

import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus

data class RewardTier(
    val targetInviteCount: Long,
    val currentInviteCount: Long,
    val coinAmount: Long,
    val status: ReferralRewardStatus
)
