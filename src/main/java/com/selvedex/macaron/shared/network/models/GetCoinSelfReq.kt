/*
 * Serializable request body whose only field is a string that defaults to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCoinSelfReq(
    val placeholder: String = "",
)
