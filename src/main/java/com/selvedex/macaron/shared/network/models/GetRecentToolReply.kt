/*
 * Decodes "tool_list" items; a missing field yields null, so callers must handle null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRecentToolReply(
    @SerialName("tool_list")
    val toolList: List<GetRecentToolReplyToolItem>? = null,
)
