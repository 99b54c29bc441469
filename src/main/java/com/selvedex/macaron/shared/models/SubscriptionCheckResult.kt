/*
 * Enumerates the three possible outcomes of a subscription purchase check.
 */
package com.selvedex.macaron.shared.models

/**
 * Subscription check result
 */
enum class SubscriptionCheckResult {
    CAN_PURCHASE,
    APPLE_ID_MISMATCH,
    SHOULD_RESTORE_SUBSCRIPTION
}
