/*
 * Serializable reply to a group chat feedback submission, with a single string field.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SubmitGroupChatFeedbackReply(
    val placeholder: String = ""
)
