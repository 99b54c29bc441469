/*
 * Serializable test card notification reply; its single placeholder field defaults to empty text.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TestCardNotificationReply(
    val placeholder: String = ""
)
