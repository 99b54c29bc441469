/*
 * Serializable reply with a single string field, placeholder, defaulting to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SubmitFeedbackReply(
    val placeholder: String = "",
)
