/*
 * Serializable reply model with one string field, left empty when the payload omits it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class JoinGroupChatReply(
    val placeholder: String = ""
)
