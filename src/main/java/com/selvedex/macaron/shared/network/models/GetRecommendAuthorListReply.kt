/*
 * Serializable reply with a nullable author list and a total count; absent fields decode as null
 * and 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetRecommendAuthorListReply(
    @kotlinx.serialization.SerialName("author_list") val authorList: List<GetRecommendAuthorListReplyAuthorInfo>? = null,
    val total: Long = 0L
)
