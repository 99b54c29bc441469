/*
 * Serializable request body holding one project id, written to JSON under the project_id key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
