/*
 * Serializable request carrying one project identifier under the JSON key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectReq(
    @SerialName("project_id")
    val projectId: String = "",
)
