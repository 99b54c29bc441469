/*
 * Decoded reply holding the product list; if the product_list key is absent, productList stays
 * null rather than empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProductListByCoinReply(
    @SerialName("product_list")
    val productList: List<GetProductListByCoinReplyProduct>? = null
)
