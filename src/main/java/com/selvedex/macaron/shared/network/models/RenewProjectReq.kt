/*
 * Serializable request body that carries one project ID, sent under the JSON key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RenewProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
