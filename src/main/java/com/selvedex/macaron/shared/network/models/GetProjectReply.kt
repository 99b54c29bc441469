/*
 * A serializable record of a project's details, holding its identity, display and processing
 * status, timestamps, sharing settings and deletion flag as plain values.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class GetProjectReply(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    val icon: String = "",
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("app_url")
    val appUrl: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0,
    @SerialName("is_self")
    val isSelf: Boolean = false,
    @SerialName("is_share")
    val isShare: Boolean = false,
    @SerialName("share_type")
    val shareType: String = "",
    @SerialName("share_url")
    val shareUrl: String = "",
    val password: String = "",
    @SerialName("share_access_count")
    val shareAccessCount: Int = 0,
    @SerialName("need_password")
    val needPassword: Boolean = false,
    @SerialName("is_project_deleted")
    val isProjectDeleted: Boolean = false,
    val source: String = "",
    @SerialName("processing_type")
    val processingType: String = "",
    @SerialName("display_processing_text_type")
    val displayProcessingTextType: String = "",
    @SerialName("is_full_screen")
    val isFullScreen: Boolean = false
)
