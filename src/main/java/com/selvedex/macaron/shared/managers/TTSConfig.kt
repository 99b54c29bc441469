package com.selvedex.macaron.shared.managers

/**
 * TTS 配置数据类
 */
data class TTSConfig(
    val voiceId: String = "default",
    val language: String = "en-US",
    val speed: Float = 1.0f,
    val pitch: Float = 1.0f,
    val volume: Float = 1.0f,
    val useStreaming: Boolean = true,
    val bufferSize: Int = 4096
)
