/*
 * Describes one product entry inside the subscription product-list reply, mapping each snake_case
 * JSON key to a Kotlin property.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON yields an empty string or 0 instead
 * of a decoding failure.
 */
@Serializable
data class GetProductListBySubscriptionReplyProduct(
    @SerialName("product_id")
    val productId: String = "",
    @SerialName("store_product_id")
    val storeProductId: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("pin")
    val pin: Long = 0L,
    @SerialName("coin")
    val coin: Long = 0L,
    @SerialName("voice_second_per_month")
    val voiceSecondPerMonth: Long = 0L,
    @SerialName("product_plan")
    val productPlan: String = "",
    @SerialName("price_display")
    val priceDisplay: String = "",
)
