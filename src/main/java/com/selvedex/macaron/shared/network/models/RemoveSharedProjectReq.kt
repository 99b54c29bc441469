/*
 * Serializable request that holds one project identifier, written under the JSON key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveSharedProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
