package com.selvedex.macaron.ui.screens.invitation

/**
 * Reward status enum (check if user can claim referral reward).
 */
enum class ReferralRewardStatus(val rawValue: String) {
    PENDING("pending"),
    CAN_RECEIVE("can_receive"),
    RECEIVED("received"),
    CANNOT_RECEIVE("cannot_receive");

    companion object {
        /**
         * Matching on rawValue is exact and case-sensitive; null or unknown values fall back to
         * PENDING.
         */
        fun fromRawValue(value: String?): ReferralRewardStatus =
            entries.find { it.rawValue == value } ?: PENDING
    }
}
