package com.selvedex.macaron.ui.screens.subscription

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * What the subscribe button of the price card does: buy a plan (no plan yet), switch to the selected
 * plan (another level), or manage the plan the user already holds (the same level).
 */
enum class SubscriptionButtonState(private val key: StringKey) {
    SUBSCRIBE(StringKey.PriceCardViewSubscribe),
    SWITCH_SUBSCRIPTION(StringKey.PriceCardViewSwitchSubscription),
    CURRENT_SUBSCRIPTION(StringKey.PriceCardViewManageSubscribe);

    val displayText: String
        get() = StringManager.getString(key)

    fun shouldManageSubscription(): Boolean = this == CURRENT_SUBSCRIPTION

    fun shouldPurchase(): Boolean = this == SUBSCRIBE || this == SWITCH_SUBSCRIPTION
}
