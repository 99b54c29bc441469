/*
 * Request model with one currency field; without @SerialName, its JSON key is simply currency.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetProductListByCoinReq(
    val currency: String = ""
)
