/*
 * Serializable request carrying one project id, written under the snake_case key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SummarizeProjectMemoryReq(
    @SerialName("project_id")
    val projectId: String = "",
)
