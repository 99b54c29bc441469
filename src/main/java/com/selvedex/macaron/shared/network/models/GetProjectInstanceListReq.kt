/*
 * Carries a paged request for one project's instance list, serialized with kotlinx.serialization
 * under snake_case keys such as page_size.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectInstanceListReq(
    @SerialName(value = "project_id") val projectId: String = "",
    @SerialName(value = "page") val page: Long = 0,
    @SerialName(value = "page_size") val pageSize: Long = 0
)
