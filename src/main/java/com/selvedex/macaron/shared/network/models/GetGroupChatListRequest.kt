/*
 * A paging request that pairs a cursor string with a page size, serialized under snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatListRequest(
    @SerialName("cursor")
    val cursor: String = "",
    @SerialName("page_size")
    val pageSize: Long = 0,
)
