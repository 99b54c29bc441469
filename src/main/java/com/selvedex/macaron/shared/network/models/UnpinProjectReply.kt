/*
 * Serializable holder whose one string field has a default, letting decoding skip it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UnpinProjectReply(
    val placeholder: String = "",
)
