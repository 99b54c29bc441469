/*
 * One serializable feedback option: a key plus a display_name, each falling back to an empty
 * string when missing from input.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardFeedbackListReplyFeedbackOption(
    val key: String = "",
    @SerialName("display_name")
    val displayName: String = ""
)
