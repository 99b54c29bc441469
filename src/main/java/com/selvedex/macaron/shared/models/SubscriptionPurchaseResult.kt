/*
 * Represents a purchase outcome: success with a message, failure carrying a
 * SubscriptionPurchaseError, or cancellation with no payload.
 */
package com.selvedex.macaron.shared.models

/**
 * Result of subscription purchase operation
 */
sealed class SubscriptionPurchaseResult {
    data class Success(val message: String) : SubscriptionPurchaseResult()
    data class Failure(val error: SubscriptionPurchaseError) : SubscriptionPurchaseResult()
    object Cancelled : SubscriptionPurchaseResult()
}
