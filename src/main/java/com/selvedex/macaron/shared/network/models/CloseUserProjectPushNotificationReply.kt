/*
 * Serializable reply holding one placeholder field, whose default makes it optional when decoding.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CloseUserProjectPushNotificationReply(
    val placeholder: String = ""
)
