/*
 * Serializable request body carrying a single placeholder string field.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetLatestChatMessageRequest(
    val placeholder: String = ""
)
