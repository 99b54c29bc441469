package app.core

import com.selvedex.macaron.shared.models.UserSubscriptionPlan

/**
 * The user's subscription and coin data as last loaded: [Loaded] once fetched, an empty status
 * (no plan, no coins) before that and after sign-out.
 */
abstract class SubscriptionStatus {
    /**
     * [Loaded] returns its coin amount here; an empty status returns 0.
     */
    abstract fun getExpiryTime(): Long

    /**
     * The plan of the loaded subscription. Null when nothing is loaded, when there is no
     * subscription, or when its plan string is not a known plan.
     */
    val subscriptionPlan: UserSubscriptionPlan?
        get() = (this as? Loaded)?.subscription?.subscription?.plan?.let { UserSubscriptionPlan.fromRawValue(it) }
}

/**
 * The coin amount of a status, 0 when nothing is loaded.
 */
val SubscriptionStatus.coinAmount: Long
    get() = getExpiryTime()
