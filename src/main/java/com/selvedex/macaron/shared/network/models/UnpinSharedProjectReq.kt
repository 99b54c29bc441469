/*
 * Request body with one project id, serialized under the key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnpinSharedProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
