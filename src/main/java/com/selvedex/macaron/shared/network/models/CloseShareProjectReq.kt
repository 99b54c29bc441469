/*
 * Serializable request carrying one project id, written under the key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloseShareProjectReq(
    @SerialName("project_id") val projectId: String = ""
)
