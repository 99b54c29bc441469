/*
 * Serializable request for the feedback list, carrying only a placeholder string field that has an
 * empty default.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetCardFeedbackListReq(
    val placeholder: String = ""
)
