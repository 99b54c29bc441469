/*
 * Request body for creating a project from a template, serialized with kotlinx.serialization;
 * missing keys decode as empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateProjectFromTemplateReq(
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    val source: String = "",
)
