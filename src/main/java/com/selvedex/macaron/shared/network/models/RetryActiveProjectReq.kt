/*
 * Request body carrying one project ID, serialized under the key project_id; an absent ID decodes
 * as an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RetryActiveProjectReq(
    @SerialName("project_id")
    val projectId: String = "",
)
