/*
 * Request body carrying a project id under JSON key project_id, with an empty string by default.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelProjectReq(
    @SerialName("project_id")
    val projectId: String = "",
)
