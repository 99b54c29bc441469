/*
 * Models a serializable reply describing one article group: its title, introduction, user type,
 * id, display date and an optional list of article items.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName

/**
 * Any missing JSON key takes its default, so an absent article_list decodes as null rather than an
 * empty list.
 */
@kotlinx.serialization.Serializable
data class GetArticleGroupReply(
    @SerialName("title") val title: String = "",
    @SerialName("introduction") val introduction: String = "",
    @SerialName("user_type") val userType: Int = 0,
    @SerialName("article_list") val articleList: List<GetArticleGroupReplyArticleItem>? = null,
    @SerialName("article_group_id") val articleGroupId: String = "",
    @SerialName("display_date") val displayDate: String = "",
)
