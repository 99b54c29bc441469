/*
 * Serializable request model whose one string field defaults to empty, so it can be built with no
 * arguments.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserSubscriptionReq (
    val placeholder: String = "",
)
