/*
 * Kotlinx-serializable request with a container key and project task name, mapped to snake_case
 * wire names; defaults let decoding succeed when either key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloseProjectTaskReq(
    @SerialName("container_secret_key") val containerSecretKey: String = "",
    @SerialName("project_task_name") val projectTaskName: String = ""
)
