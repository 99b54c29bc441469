/*
 * Holds one project record read from JSON, mapping snake_case keys such as project_id onto Kotlin
 * properties and carrying an optional nested iconRgb object.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode to empty strings, zero
 * timestamps or a null iconRgb instead of failing.
 */
@Serializable
data class GetUnpinnedProjectListSelfReplyProjectInfo(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("icon")
    val icon: String = "",
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0,
    @SerialName("icon_rgb")
    val iconRgb: GetUnpinnedProjectListSelfReplyIconRgb? = null,
)
