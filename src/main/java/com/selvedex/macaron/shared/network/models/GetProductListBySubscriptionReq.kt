/*
 * Serializable request model whose only field, placeholder, falls back to its default when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetProductListBySubscriptionReq(
    val placeholder: String = "",
)
