/*
 * Serializable reply to a group chat change, holding only a placeholder string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ModifyGroupChatReply(
    val placeholder: String = "", // 占位符
)
