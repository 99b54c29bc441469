/*
 * Maps each subscription tier to a raw value, a store product ID, a numeric rank and a tracking
 * name; fromRawValue reverses the raw-value mapping.
 */
package com.selvedex.macaron.shared.models

/**
 * 订阅档位。
 */
enum class UserSubscriptionPlan(val rawValue: String) {
    VIP_MONTHLY("vip_monthly"),
    VIP_YEARLY("vip_yearly"),
    SVIP_MONTHLY("svip_monthly"),
    SVIP_YEARLY("svip_yearly");

    fun getProductId(): String = when (this) {
        VIP_MONTHLY -> "macaron_vip_monthly"
        VIP_YEARLY -> "macaron_vip_yearly"
        SVIP_MONTHLY -> "macaron_svip_monthly"
        SVIP_YEARLY -> "macaron_svip_yearly"
    }

    /**
     * Ranks run from 1 to 4, so yearly outranks monthly within a tier, and any SVIP plan outranks
     * any VIP plan (VIP_YEARLY 2 < SVIP_MONTHLY 3).
     */
    fun getSubscriptionLevel(): Int = when (this) {
        VIP_MONTHLY -> 1
        VIP_YEARLY -> 2
        SVIP_MONTHLY -> 3
        SVIP_YEARLY -> 4
    }

    fun getTrackingProductName(): String = when (this) {
        VIP_MONTHLY -> "classic_monthly"
        VIP_YEARLY -> "classic_yearly"
        SVIP_MONTHLY -> "sweet_monthly"
        SVIP_YEARLY -> "sweet_yearly"
    }

    companion object {
        /**
         * Matching is exact and case-sensitive: "VIP_MONTHLY" or unknown strings give null.
         */
        fun fromRawValue(rawValue: String): UserSubscriptionPlan? {
            return entries.firstOrNull { it.rawValue == rawValue }
        }
    }
}
