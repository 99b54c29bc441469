/*
 * Describes one product entry in that reply, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProductListByCoinReplyProduct(
    @SerialName("product_id")
    val productId: String = "",
    @SerialName("store_product_id")
    val storeProductId: String = "",
    val name: String = "",
    @SerialName("coin_amount")
    val coinAmount: Long = 0,
    @SerialName("price_display")
    val priceDisplay: String = ""
)
