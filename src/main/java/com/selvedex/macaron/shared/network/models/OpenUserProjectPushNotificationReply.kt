/*
 * Serializable reply with a single string field, which defaults to empty when the field is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OpenUserProjectPushNotificationReply(
    val placeholder: String = ""
)
