/*
 * Reply body with a single placeholder field that is optional when decoding.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCardFeedbackReply(val placeholder: String = "")
