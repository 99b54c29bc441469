/*
 * Serializable reply holding just a placeholder string that defaults to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DislikeCardReply(
    val placeholder: String = ""
)
