/*
 * Describes one project entry in a reply, decoded with kotlinx.serialization; SerialName maps the
 * snake_case JSON keys onto the Kotlin properties, while icon keeps its own name.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string, zero,
 * false, or null for iconRgb.
 */
@Serializable
data class GetProjectListSelfReplyProjectInfo(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    val icon: String = "",
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0L,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0L,
    @SerialName("icon_rgb")
    val iconRgb: GetProjectListSelfReplyIconRgb? = null,
    @SerialName("is_share")
    val isShare: Boolean = false,
    @SerialName("share_access_count")
    val shareAccessCount: Int = 0,
    @SerialName("is_pinned")
    val isPinned: Boolean = false
)
