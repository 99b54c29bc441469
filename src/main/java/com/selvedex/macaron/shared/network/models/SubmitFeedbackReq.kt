/*
 * Request body for submitting feedback, encoded as JSON through kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts JSON that omits any of these keys.
 */
@Serializable
data class SubmitFeedbackReq(
    val feedback: String = "",
    val rating: Long = 0L,
    @SerialName("image_list")
    val imageList: List<String> = emptyList(),
    val email: String = ""
)
