/*
 * Serializable request body whose only field is written under the JSON key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateProjectTemplateToActiveInstanceReq(
    @SerialName("project_id") val projectId: String = "",
)
