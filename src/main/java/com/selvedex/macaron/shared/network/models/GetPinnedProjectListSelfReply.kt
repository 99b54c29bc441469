/*
 * Reply wrapping the pinned project list read from the JSON key project_list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent key yields null, not an empty list.
 */
@Serializable
data class GetPinnedProjectListSelfReply(
    @SerialName("project_list")
    val projectList: List<GetPinnedProjectListSelfReplyProjectInfo>? = null,
)
