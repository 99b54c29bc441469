package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 聊天消息列表回复中的 Daily Spark (灵感火花)
 */
@Serializable
data class GetChatMessageListReplyDailySpark(
    @SerialName("background_image_url") val backgroundImageUrl: String = "",
    @SerialName("article_title_list") val articleTitleList: List<String> = emptyList(),
    @SerialName("project_id") val projectId: String = "",
    val icon: String = "",
    val name: String = "",
    @SerialName("operation_source") val operationSource: String = "",
    @SerialName("article_group_id") val articleGroupId: String = ""
)
