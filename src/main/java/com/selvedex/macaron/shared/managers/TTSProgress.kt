package com.selvedex.macaron.shared.managers

/**
 * TTS 播放进度信息
 */
data class TTSProgress(
    val currentPosition: Long,
    val totalDuration: Long,
    val text: String,
    val sessionId: String
)
