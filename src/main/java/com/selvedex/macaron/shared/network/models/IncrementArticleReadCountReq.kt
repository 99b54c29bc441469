/*
 * Serializable request carrying one article id, sent under the key article_id, defaulted when
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncrementArticleReadCountReq(
    @SerialName("article_id")
    val articleId: String = ""
)
