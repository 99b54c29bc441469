/*
 * Serializable reply pairing a list of project instances with a total count, both defaulted when
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectInstanceListReply(
    @SerialName("project_instance_list")
    val projectInstanceList: List<GetProjectInstanceListReplyProjectInstance>? = null,
    val total: Long = 0L,
)
