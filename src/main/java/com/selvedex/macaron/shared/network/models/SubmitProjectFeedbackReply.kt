/*
 * Serializable model with one string field; its default lets decoding succeed when the key is
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SubmitProjectFeedbackReply(
    val placeholder: String = ""
)
