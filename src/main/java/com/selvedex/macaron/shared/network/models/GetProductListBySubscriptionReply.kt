/*
 * Describes one decoded reply: a product list plus a bonus coin amount, mapped from snake_case
 * JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent product_list decodes to null, not an empty list, so null and empty stay distinct
 * cases.
 */
@Serializable
data class GetProductListBySubscriptionReply(
    @SerialName("product_list")
    val productList: List<GetProductListBySubscriptionReplyProduct>? = null,
    @SerialName("bonus_coin_product_amount")
    val bonusCoinProductAmount: Long = 0L,
)
