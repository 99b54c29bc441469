/*
 * Serializable reply body with one placeholder string field that has a default value.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DestroyGroupChatReply(
    val placeholder: String = "",
)
