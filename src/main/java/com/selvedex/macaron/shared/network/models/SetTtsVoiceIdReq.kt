/*
 * Serializable request carrying one TTS voice id, encoded under key tts_voice_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetTtsVoiceIdReq(
    @SerialName("tts_voice_id") val ttsVoiceId: String = "",
)
