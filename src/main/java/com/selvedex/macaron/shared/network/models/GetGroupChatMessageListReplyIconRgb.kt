/*
 * Holds an icon's red, green and blue values; absent ones decode as zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMessageListReplyIconRgb(
    val r: Int = 0,
    val g: Int = 0,
    val b: Int = 0,
)
