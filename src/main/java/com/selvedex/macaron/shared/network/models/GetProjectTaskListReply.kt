/*
 * Serializable reply carrying the project task list from the server.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTaskListReply(
    @SerialName("project_task_list")
    val projectTaskList: List<GetProjectTaskListReplyProjectTask>? = null
)
