/*
 * Serializable request pairing an article ID string with a boolean flag, keyed article_id and
 * is_cancel; the flag defaults to false.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeArticleReq(
    @SerialName("article_id")
    val articleId: String = "",

    @SerialName("is_cancel")
    val isCancel: Boolean = false
)
