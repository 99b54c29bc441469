/*
 * Request body holding one coin product type, serialized under the JSON key coin_product_type.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendCoinRequest(
    @SerialName("coin_product_type") val coinProductType: String = ""
)
