/*
 * Serializable list entry pairing a task name with its cron expression.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTaskListReplyProjectTask(
    @SerialName("project_task_name")
    val projectTaskName: String = "",
    @SerialName("cron_expression")
    val cronExpression: String = ""
)
