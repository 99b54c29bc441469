/*
 * Serializable reply model holding a single string field that defaults to empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class LikeArticleReply(
    val placeholder: String = ""
)
