/*
 * Decoded reply for a list of projects: a missing project_list key leaves projectList null, and a
 * missing total leaves it 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectListSelfReply(
    @SerialName("project_list")
    val projectList: List<GetProjectListSelfReplyProjectInfo>? = null,
    val total: Long = 0L
)
