/*
 * Serializable reply with one placeholder string, empty when the JSON lacks it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCardDataReply(
    val placeholder: String = "",
)
