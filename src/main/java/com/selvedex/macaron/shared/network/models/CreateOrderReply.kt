/*
 * Decodes an order-creation reply holding the order id and a payment parameter string; absent keys
 * become empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateOrderReply(
    @SerialName("order_id") val orderId: String = "",
    @SerialName("alipay_param") val alipayParam: String = ""
)
