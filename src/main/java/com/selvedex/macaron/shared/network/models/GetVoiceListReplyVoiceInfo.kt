/*
 * Serializable model of one voice entry that maps snake_case JSON keys onto camelCase properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string, so an entry missing a key still decodes.
 */
@Serializable
data class GetVoiceListReplyVoiceInfo (
    @SerialName("voice_id")
    val voiceId: String = "",
    @SerialName("demo_url")
    val demoUrl: String = "",
    @SerialName("label")
    val label: String = "",
)
