/*
 * Serializable set of four voice chat states, encoded by constant name.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * 语音聊天状态。
 */
@Serializable
enum class VoiceChatStatus {
    IDLE,
    LISTENING,
    PROCESSING,
    SPEAKING
}
