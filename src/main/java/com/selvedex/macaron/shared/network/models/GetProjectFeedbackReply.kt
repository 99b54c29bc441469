/*
 * Serializable reply flag for feedback submission; a missing field decodes as false.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetProjectFeedbackReply(
    val submitted: Boolean = false,
)
