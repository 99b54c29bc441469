/*
 * Serializable request naming one project by id, sent as JSON key project_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectShareStatusReq(
    @SerialName("project_id")
    val projectId: String = ""
)
