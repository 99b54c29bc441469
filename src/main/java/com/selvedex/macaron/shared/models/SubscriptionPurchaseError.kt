/*
 * Lists purchase failures as a sealed hierarchy. Singleton objects cover fixed conditions, and
 * data classes carry the underlying Throwable. title and message map every case to user-facing
 * text through exhaustive when expressions, so a new subclass needs a branch in both.
 */
package com.selvedex.macaron.shared.models

/**
 * Subscription-specific error
 */
sealed class SubscriptionPurchaseError {
    object AuthenticationRequired : SubscriptionPurchaseError()
    object ProductNotFound : SubscriptionPurchaseError()
    object RevenueCatNotConfigured : SubscriptionPurchaseError()
    object ProductNotAvailable : SubscriptionPurchaseError()
    data class OrderCreationFailed(val error: Throwable) : SubscriptionPurchaseError()
    data class PurchaseFailed(val error: Throwable) : SubscriptionPurchaseError()
    object VerificationFailed : SubscriptionPurchaseError()
    object AppleIdMismatch : SubscriptionPurchaseError()
    object ShouldRestoreSubscription : SubscriptionPurchaseError()
    data class NetworkError(val error: Throwable) : SubscriptionPurchaseError()
    data class Unknown(val error: Throwable) : SubscriptionPurchaseError()

    /**
     * OrderCreationFailed and PurchaseFailed share the title "Purchase Failed", so only message
     * tells them apart.
     */
    val title: String
        get() = when (this) {
            AuthenticationRequired -> "Authentication Required"
            ProductNotFound -> "Product Not Found"
            RevenueCatNotConfigured -> "Service Error"
            ProductNotAvailable -> "Product Unavailable"
            is OrderCreationFailed -> "Purchase Failed"
            is PurchaseFailed -> "Purchase Failed"
            VerificationFailed -> "Purchase Incomplete"
            AppleIdMismatch -> "ID Mismatch"
            ShouldRestoreSubscription -> "Restore Required"
            is NetworkError -> "Network Error"
            is Unknown -> "Error"
        }

    /**
     * Cases that wrap a Throwable interpolate its message; a null message prints as "null", for
     * example "Network error: null".
     */
    val message: String
        get() = when (this) {
            AuthenticationRequired -> "Please log in to continue"
            ProductNotFound -> "No previous purchases found"
            RevenueCatNotConfigured -> "Subscription service is not available"
            ProductNotAvailable -> "The selected subscription is not available"
            is OrderCreationFailed -> "Failed to create order: ${error.message}"
            is PurchaseFailed -> "Purchase failed: ${error.message}"
            VerificationFailed -> "Purchase verification failed"
            AppleIdMismatch -> "Your subscription is associated with a different Apple ID"
            ShouldRestoreSubscription -> "Please restore your previous purchase"
            is NetworkError -> "Network error: ${error.message}"
            is Unknown -> "An unexpected error occurred: ${error.message}"
        }
}
