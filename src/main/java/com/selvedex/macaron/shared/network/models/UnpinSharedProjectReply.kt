/*
 * Serializable holder with one defaulted string field, so decoding tolerates input lacking it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UnpinSharedProjectReply(
    val placeholder: String = "",
)
