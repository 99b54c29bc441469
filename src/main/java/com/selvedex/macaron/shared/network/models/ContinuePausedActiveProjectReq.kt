/*
 * Serializable request body that sends one project identifier under the key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContinuePausedActiveProjectReq(
    @SerialName("project_id") val projectId: String = ""
)
