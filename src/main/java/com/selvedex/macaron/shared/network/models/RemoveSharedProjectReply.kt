/*
 * Serializable reply that holds only a placeholder string, which stays empty when the JSON lacks
 * it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class RemoveSharedProjectReply(
    val placeholder: String = "",
)
