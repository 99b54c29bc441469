/*
 * Steps of binding a referral code, loading through claim success.
 */
package com.selvedex.macaron.ui.screens.invitation

/**
 * 绑定邀请码状态枚举。
 */
enum class ReferralCodeStatus {
    LOADING,
    NOT_CLAIMED,
    ALREADY_CLAIMED,
    CLAIMING,
    CLAIM_SUCCESS
}
