/*
 * Serializable request that sends one project id under the JSON key project_id, which defaults to
 * empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinProjectReq(
    @SerialName("project_id")
    val projectId: String = ""
)
