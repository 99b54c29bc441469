/*
 * Reply model wrapping preload_project_list; an absent key yields null rather than an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPreloadProjectListReply(
    @SerialName("preload_project_list")
    val preloadProjectList: List<GetPreloadProjectListReplyPreloadProject>? = null,
)
