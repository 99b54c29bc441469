package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取推荐的一级模板 回复
 */
@Serializable
data class GetAppFirstLevelTemplateRecommendationReply(
    @SerialName("template_list")
    val templateList: List<GetAppFirstLevelTemplateRecommendationReplyProjectTemplate>? = null,
)
