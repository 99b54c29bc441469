package com.selvedex.macaron.shared.managers

/**
 * Voice chat status
 */
enum class VoiceChatStatus {
    /**
     * Exactly one speaker state holds at a time: nobody, the user, or the AI.
     */
    IDLE,
    IS_USER_SPEAK,
    IS_AI_SPEAK
}
