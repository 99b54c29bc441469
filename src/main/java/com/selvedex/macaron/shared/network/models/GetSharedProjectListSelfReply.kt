/*
 * Serializable reply pairing an optional project_list with a total count; a missing project_list
 * decodes to null and a missing total to zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSharedProjectListSelfReply(
    @SerialName("project_list")
    val projectList: List<GetSharedProjectListSelfReplyProjectInfo>? = null,
    val total: Long = 0,
)
