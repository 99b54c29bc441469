/*
 * Serializable request with one string field that decodes to empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetRecentToolRequest(
    val placeholder: String = ""
)
