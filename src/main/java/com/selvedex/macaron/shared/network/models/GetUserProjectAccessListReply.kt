/*
 * Decodes a reply whose JSON key project_list fills projectList; fields missing from the payload
 * decode as null and zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserProjectAccessListReply(
    @SerialName("project_list")
    val projectList: List<GetUserProjectAccessListReplyProjectInfo>? = null,
    val total: Long = 0,
)
