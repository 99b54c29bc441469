/*
 * Serializable request carrying one article_id, which defaults to an empty string when unset.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetArticleReq(
    @SerialName("article_id") val articleId: String = "",
)
