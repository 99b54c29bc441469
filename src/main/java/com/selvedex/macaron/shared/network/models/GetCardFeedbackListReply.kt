/*
 * Serializable reply whose feedback_list holds the feedback options; when the key is absent,
 * feedbackList decodes as null rather than an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardFeedbackListReply(
    @SerialName("feedback_list")
    val feedbackList: List<GetCardFeedbackListReplyFeedbackOption>? = null
)
