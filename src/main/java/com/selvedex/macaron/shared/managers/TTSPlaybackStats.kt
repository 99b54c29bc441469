package com.selvedex.macaron.shared.managers

/**
 * TTS 播放统计信息
 */
data class TTSPlaybackStats(
    val totalReceived: Int,
    val totalPlayed: Int,
    val bufferSize: Int
)
