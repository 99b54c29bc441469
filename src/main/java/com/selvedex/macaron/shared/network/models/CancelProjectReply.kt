/*
 * Serializable reply with one flag read from JSON key is_create, which is false when the key is
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelProjectReply(
    @SerialName("is_create")
    val isCreate: Boolean = false,
)
