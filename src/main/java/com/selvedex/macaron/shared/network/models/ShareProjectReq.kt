/*
 * Serializable request naming one project by id, encoded under key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShareProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
