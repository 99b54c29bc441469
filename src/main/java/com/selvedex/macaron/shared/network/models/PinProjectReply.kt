/*
 * Serializable reply holding one string field, which is empty by default when missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class PinProjectReply(
    val placeholder: String = ""
)
