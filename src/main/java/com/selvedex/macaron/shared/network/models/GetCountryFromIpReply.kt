/*
 * Serializable reply with one country string, left empty when decoding finds no value.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCountryFromIpReply(
    val country: String = "",
)
