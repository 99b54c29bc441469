/*
 * Decodes one project record from JSON, mapping snake_case keys onto camelCase properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key takes the default: an empty string or 0. iconRgb stays null unless the JSON has an
 * icon_rgb object, which decodes into the r/g/b colour type.
 */
@Serializable
data class GetPinnedProjectListSelfReplyProjectInfo(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("icon")
    val icon: String = "",
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0L,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0L,
    @SerialName("icon_rgb")
    val iconRgb: GetPinnedProjectListSelfReplyIconRgb? = null,
)
