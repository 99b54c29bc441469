/*
 * Holds a system notice's content and lang, each defaulting to empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMessageListReplySystemNoticeInfo(
    val lang: String = "",
    val content: String = ""
)
