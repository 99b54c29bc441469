package com.selvedex.macaron.shared.managers

/**
 * 语音识别结果数据类
 */
data class VoiceRecognitionResult(
    val text: String,                    // 识别的文本
    val confidence: Float,               // 置信度
    val isPartial: Boolean,              // 是否为部分结果
    val volumeLevel: Float,              // 音量级别
    val sessionId: String                // 会话ID
)
