/*
 * Six text-to-speech playback states, including preparing, paused, interrupted and error.
 */
package com.selvedex.macaron.shared.managers

/**
 * TTS 播放状态枚举
 */
enum class TTSState {
    IDLE,
    PREPARING,
    SPEAKING,
    PAUSED,
    INTERRUPTED,
    ERROR
}
