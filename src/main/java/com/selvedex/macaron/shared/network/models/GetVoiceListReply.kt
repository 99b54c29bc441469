/*
 * Serializable reply holding voice entries read from the "voice_list" key; the list stays null
 * when that key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetVoiceListReply (
    @SerialName("voice_list")
    val voiceList: List<GetVoiceListReplyVoiceInfo>? = null
)
