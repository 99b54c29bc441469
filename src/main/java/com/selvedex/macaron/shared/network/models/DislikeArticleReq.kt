/*
 * Serializable request pairing an article ID with a cancel flag, encoded as article_id and
 * is_cancel.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DislikeArticleReq(
    @SerialName("article_id")
    val articleId: String = "",
    @SerialName("is_cancel")
    val isCancel: Boolean = false
)
