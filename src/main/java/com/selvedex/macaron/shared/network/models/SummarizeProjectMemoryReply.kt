/*
 * Serializable reply with one string field that defaults to empty when its key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SummarizeProjectMemoryReply(
    val placeholder: String = "",
)
