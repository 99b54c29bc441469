/*
 * Serializable reply body; the lone field's default lets decoding succeed when its key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class OpenProjectPushNotificationReply(
    val placeholder: String = "",
)
