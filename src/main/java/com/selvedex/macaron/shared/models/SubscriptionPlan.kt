/*
 * Supplies each subscription tier's display name, color, level, prices, coin amounts and feature
 * strings. Prices, coins and features come from a server product list when getProduct finds
 * matching entries, using a plan string built from tier and cycle. Otherwise hard-coded values are
 * returned. getData and getFeatures both go through that lookup. If the list is missing either
 * cycle for a tier, getCycleData falls back to static data for both cycles.
 */
package com.selvedex.macaron.shared.models

import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.models.GetProductListBySubscriptionReplyProduct

/**
 * Subscription plan tiers
 */
enum class SubscriptionPlan(val rawValue: String) {
    CLASSIC("Classic"),
    SWEET("Sweet");

    // MARK: - Computed Properties

    /**
     * Localized display name
     */
    val localizedName: String
        get() = when (this) {
            CLASSIC -> StringManager.getString(StringKey.PriceCardViewClassic)
            SWEET -> StringManager.getString(StringKey.PriceCardViewSweet)
        }

    /**
     * Subscription level
     */
    fun subscriptionLevel(cycle: BillingCycle): Int {
        // Tier and cycle are ranked together: CLASSIC monthly 1, CLASSIC yearly 2, SWEET monthly
        // 3, SWEET yearly 4, so every SWEET cycle outranks every CLASSIC one.
        return when (this) {
            CLASSIC -> when (cycle) {
                BillingCycle.MONTHLY -> 1
                BillingCycle.YEARLY -> 2
            }
            SWEET -> when (cycle) {
                BillingCycle.MONTHLY -> 3
                BillingCycle.YEARLY -> 4
            }
        }
    }

    /**
     * Static fallback price
     */
    private fun getStaticPrice(cycle: BillingCycle): String {
        // Called only when a matched product has an empty priceDisplay; the full fallback in
        // getCycleData repeats these same strings.
        return when (this) {
            CLASSIC -> when (cycle) {
                BillingCycle.MONTHLY -> "$18.99"
                BillingCycle.YEARLY -> "$13.99"
            }
            SWEET -> when (cycle) {
                BillingCycle.MONTHLY -> "$78.99"
                BillingCycle.YEARLY -> "$59.99"
            }
        }
    }

    /**
     * Get cycle data with dynamic pricing from products list
     */
    fun getCycleData(
        subscriptionProducts: List<GetProductListBySubscriptionReplyProduct>
    ): Map<BillingCycle, CycleData> {
        val monthlyProduct = getProduct(BillingCycle.MONTHLY, subscriptionProducts)
        val yearlyProduct = getProduct(BillingCycle.YEARLY, subscriptionProducts)

        // Both cycles must be found; if only one is, that product is ignored and static prices and
        // coins are used for both cycles.
        return if (monthlyProduct != null && yearlyProduct != null) {
            val monthlyPrice = monthlyProduct.priceDisplay.ifEmpty {
                getStaticPrice(BillingCycle.MONTHLY)
            }
            val yearlyPrice = yearlyProduct.priceDisplay.ifEmpty {
                getStaticPrice(BillingCycle.YEARLY)
            }

            mapOf(
                BillingCycle.MONTHLY to CycleData(
                    monthlyPrice,
                    monthlyProduct.coin.toInt()
                ),
                BillingCycle.YEARLY to CycleData(
                    yearlyPrice,
                    yearlyProduct.coin.toInt()
                )
            )
        } else {
            // Fallback to static pricing
            when (this) {
                // In the static data both cycles of a tier get the same coin amount: 60 for
                // CLASSIC, 350 for SWEET.
                CLASSIC -> mapOf(
                    BillingCycle.MONTHLY to CycleData("$18.99", 60),
                    BillingCycle.YEARLY to CycleData("$13.99", 60)
                )
                SWEET -> mapOf(
                    BillingCycle.MONTHLY to CycleData("$78.99", 350),
                    BillingCycle.YEARLY to CycleData("$59.99", 350)
                )
            }
        }
    }

    /**
     * Get data for specific cycle
     */
    fun getData(
        cycle: BillingCycle,
        subscriptionProducts: List<GetProductListBySubscriptionReplyProduct> = emptyList()
    ): CycleData {
        // Both branches of getCycleData fill both cycle keys, so the zero default is not reached
        // for MONTHLY or YEARLY; the default empty list always yields the static data.
        return getCycleData(subscriptionProducts)[cycle] ?: CycleData("$0.00", 0)
    }

    /**
     * Feature list, based on the yearly product
     */
    fun getFeatures(
        subscriptionProducts: List<GetProductListBySubscriptionReplyProduct>
    ): List<String> {
        // Features depend only on the yearly product; the monthly product's limits are never read.
        val yearlyProduct = getProduct(BillingCycle.YEARLY, subscriptionProducts)

        return if (yearlyProduct != null) {
            val features = mutableListOf(
                StringManager.getString(StringKey.PriceCardViewUnlimitedChat)
            )

            // Check if calls are unlimited
            if (yearlyProduct.voiceSecondPerMonth > 99999999L) {
                // A voiceSecondPerMonth above 99,999,999 counts as unlimited; for example,
                // 100,000,000 shows the unlimited-calls string.
                features.add(StringManager.getString(StringKey.PriceCardViewUnlimitedCalls))
            } else {
                // The raw voiceSecondPerMonth number is shown without conversion, so 30000 gives
                // "30000 Call Mins".
                features.add("${yearlyProduct.voiceSecondPerMonth} Call Mins")
            }

            features
        } else {
            // Without a yearly product, CLASSIC lists unlimited calls, while SWEET passes the
            // literal "500 Call Mins" to getString as text rather than a StringKey.
            when (this) {
                CLASSIC -> listOf(
                    StringManager.getString(StringKey.PriceCardViewUnlimitedChat),
                    StringManager.getString(StringKey.PriceCardViewUnlimitedCalls)
                )
                SWEET -> listOf(
                    StringManager.getString(StringKey.PriceCardViewUnlimitedChat),
                    StringManager.getString("500 Call Mins")
                )
            }
        }
    }

    /**
     * Display color
     */
    val color: Color
        get() = when (this) {
            // The arguments are red, green and blue floats in the 0..1 range, and alpha defaults
            // to opaque.
            CLASSIC -> Color(1.0f, 0.4f, 0.5f)
            SWEET -> Color(0.737f, 0.596f, 0.91f)
        }

    /**
     * Find matching product by plan and billing cycle
     */
    fun getProduct(
        cycle: BillingCycle,
        products: List<GetProductListBySubscriptionReplyProduct>
    ): GetProductListBySubscriptionReplyProduct? {
        // This produces "vip_monthly", "vip_yearly", "svip_monthly" or "svip_yearly"; for example,
        // SWEET with YEARLY gives "svip_yearly".
        val prefix = if (this == CLASSIC) "vip" else "svip"
        val suffix = if (cycle == BillingCycle.MONTHLY) "monthly" else "yearly"
        val planString = "${prefix}_$suffix"

        // If several products match, the first in list order wins; if none match, the result is
        // null.
        return products.firstOrNull { it.productPlan == planString }
    }
}
