/*
 * Serializable request identifying one project instance, sent under the serialized key
 * project_instance_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectFeedbackReq(
    @SerialName("project_instance_id")
    val projectInstanceId: String = "",
)
