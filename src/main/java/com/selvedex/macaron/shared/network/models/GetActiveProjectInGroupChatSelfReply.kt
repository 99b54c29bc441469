/*
 * Data class that kotlinx.serialization decodes from a snake_case JSON reply saying whether a
 * project is active, plus that project's id, name, display state, timestamps and retry or coin
 * flags.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode as false, an empty string or
 * 0; icon has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class GetActiveProjectInGroupChatSelfReply(
    @SerialName(value = "has_active_project") val hasActiveProject: Boolean = false,

    // 项目ID
    @SerialName(value = "project_id") val projectId: String = "",

    // 项目名称
    @SerialName(value = "project_name") val projectName: String = "",

    // 项目图标
    val icon: String = "",

    // 项目显示状态
    @SerialName(value = "display_status") val displayStatus: String = "",

    // 应用URL
    @SerialName(value = "app_url") val appUrl: String = "",

    // 预计完成时间戳
    @SerialName(value = "expected_finished_timestamp_at") val expectedFinishedTimestampAt: Long = 0,

    // 开始制作的时间戳
    @SerialName(value = "creating_timestamp_at") val creatingTimestampAt: Long = 0,

    // 是否可以重试
    @SerialName(value = "can_retry") val canRetry: Boolean = false,

    // 金币是否足够
    @SerialName(value = "is_coin_enough") val isCoinEnough: Boolean = false,

    // 处理文字描述的类型
    @SerialName(value = "display_processing_text_type") val displayProcessingTextType: String = "",
)
