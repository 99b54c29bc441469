/*
 * Describes one project instance in a project instance list reply, decoded by
 * kotlinx.serialization from snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode to empty strings, zero or false.
 */
@Serializable
data class GetProjectInstanceListReplyProjectInstance(
    @SerialName(value = "project_instance_id") val projectInstanceId: String = "",
    @SerialName(value = "updated_timestamp_at") val updatedTimestampAt: Long = 0,
    @SerialName(value = "change_log") val changeLog: String = "",
    @SerialName(value = "is_current") val isCurrent: Boolean = false,
    @SerialName(value = "is_start") val isStart: Boolean = false
)
