/*
 * Decodes the "publish_date_list" field into strings; a missing field yields an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRecentBlogDateReply(
    @SerialName("publish_date_list")
    val publishDateList: List<String> = emptyList(),
)
