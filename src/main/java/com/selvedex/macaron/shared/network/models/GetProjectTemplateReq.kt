/*
 * Serializes a single project template id under the JSON key project_template_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateReq(
    @SerialName("project_template_id")
    val projectTemplateId: String = ""
)
