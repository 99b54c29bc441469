/*
 * Serializable reply carrying language and voice settings; JSON key tts_voice_id maps to
 * ttsVoiceId, and absent keys take the defaults.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserSettingSelfReply(
    val language: String = "",
    @SerialName("tts_voice_id")
    val ttsVoiceId: String = ""
)
