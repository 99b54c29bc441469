/*
 * Holds an icon colour as r, g and b Long values, each decoding to zero when its key is missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserProjectPushNotificationListReplyIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L
)
