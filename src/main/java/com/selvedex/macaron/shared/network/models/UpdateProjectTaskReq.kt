/*
 * Serializable request whose three string properties map to snake_case JSON keys through
 * SerialName; any key missing on decode leaves that property empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class UpdateProjectTaskReq(
    @SerialName("container_secret_key")
    val containerSecretKey: String = "",
    @SerialName("project_task_name")
    val projectTaskName: String = "",
    @SerialName("cron_expression")
    val cronExpression: String = "",
)
