package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 项目信息
 */
@Serializable
public data class GetUserProjectAccessListReplyProjectInfo(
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
    val iconRgb: GetUserProjectAccessListReplyIconRgb? = null,
    @SerialName("is_share")
    val isShare: Boolean = false,
    @SerialName("is_pinned")
    val isPinned: Boolean = false,
    @SerialName("operation_source")
    val operationSource: String = ""
)
