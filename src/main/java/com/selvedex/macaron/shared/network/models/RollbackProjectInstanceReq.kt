/*
 * Request body naming one project instance by ID, serialized under project_instance_id; a missing
 * value decodes to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RollbackProjectInstanceReq(
    @SerialName("project_instance_id")
    val projectInstanceId: String = "",
)
