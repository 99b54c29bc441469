/*
 * Request body carrying a single project id, serialized under the snake_case key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddShareProjectReq(
    @SerialName("project_id")
    val projectId: String = "",
)
