/*
 * Holds an order's id, type and status, decoded from snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any missing key decodes to an empty string instead of failing.
 */
@Serializable
data class GetOrderSelfReply(
    @SerialName("order_id")
    val orderId: String = "",
    @SerialName("order_type")
    val orderType: String = "",
    @SerialName("order_status")
    val orderStatus: String = "",
)
