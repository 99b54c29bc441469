/*
 * Reply model with three boolean flags read from snake_case JSON keys; a flag absent from the
 * payload stays false.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddShareProjectReply(
    @SerialName("is_project_deleted")
    val isProjectDeleted: Boolean = false,
    @SerialName("is_share")
    val isShare: Boolean = false,
    @SerialName("is_self")
    val isSelf: Boolean = false,
)
