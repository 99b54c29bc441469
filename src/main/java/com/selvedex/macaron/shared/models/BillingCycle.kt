/*
 * Defines two billing periods, each with a fixed raw string and a display name looked up from the
 * localized string table on every access.
 */
package com.selvedex.macaron.shared.models

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager

/**
 * 计费周期。
 */
enum class BillingCycle(val rawValue: String) {
    MONTHLY("Monthly"),
    YEARLY("Annually");

    val localizedName: String
        get() = when (this) {
            MONTHLY -> StringManager.getString(StringKey.PriceCardViewMonthly)
            YEARLY -> StringManager.getString(StringKey.PriceCardViewAnnually)
        }
}
