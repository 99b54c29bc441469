/*
 * Holds the user's referral code and link, the tiers sorted by target, and the tier chosen as
 * current.
 */
package app.invitation

data class InviteProgress(
    val currentInviteCount: Long,
    val currentTargetCount: Long,
    val currentTierIndex: Int,
    val referralCode: String,
    val referralUrl: String,
    val rewardTiers: List<RewardTier>
)
