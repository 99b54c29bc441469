/*
 * Serializes an order request naming the product and payment method under snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderReq(
    @SerialName("product_id") val productId: String = "",
    @SerialName("pay_method") val payMethod: String = ""
)
