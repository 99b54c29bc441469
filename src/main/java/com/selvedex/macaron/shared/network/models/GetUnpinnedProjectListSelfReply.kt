package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Project list
 */
@Serializable
data class GetUnpinnedProjectListSelfReply(
    /**
     * Projects list
     */
    @SerialName("project_list")
    val projectList: List<GetUnpinnedProjectListSelfReplyProjectInfo>? = null,
    /**
     * Total count
     */
    val total: Long = 0
)
