package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取当前进行中的应用响应。
 */
@Serializable
data class GetActiveProjectSelfReply(
    @SerialName("has_active_project")
    val hasActiveProject: Boolean = false,
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("icon")
    val icon: String = "",
    @SerialName("display_status")
    val displayStatus: String = "",
    @SerialName("app_url")
    val appUrl: String = "",
    @SerialName("expected_finished_timestamp_at")
    val expectedFinishedTimestampAt: Long = 0,
    @SerialName("creating_timestamp_at")
    val creatingTimestampAt: Long = 0,
    @SerialName("can_retry")
    val canRetry: Boolean = false,
    @SerialName("is_coin_enough")
    val isCoinEnough: Boolean = false,
    @SerialName("display_processing_text_type")
    val displayProcessingTextType: String = "",
)
