/*
 * Kotlinx-serializable request carrying one project ID, written and read under the wire name
 * project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloseProjectTemplateReq(
    @SerialName("project_id") val projectId: String = ""
)
