/*
 * Request body that names one order by id under the JSON key order_id, defaulting to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOrderSelfReq(
    @SerialName("order_id")
    val orderId: String = "",
)
