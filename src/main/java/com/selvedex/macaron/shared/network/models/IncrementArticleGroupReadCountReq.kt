/*
 * Serializable request carrying an article group id, encoded under the key article_group_id, with
 * a default when missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncrementArticleGroupReadCountReq(
    @SerialName("article_group_id")
    val articleGroupId: String = ""
)
