/*
 * Serializable request pairing a container secret key with a task name under snake_case JSON keys;
 * both default to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenProjectTaskReq(
    @SerialName("container_secret_key") val containerSecretKey: String = "",
    @SerialName("project_task_name") val projectTaskName: String = "",
)
