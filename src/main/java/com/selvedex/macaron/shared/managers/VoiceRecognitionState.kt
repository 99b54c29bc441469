package com.selvedex.macaron.shared.managers

/**
 * 语音识别状态枚举
 */
enum class VoiceRecognitionState {
    /**
     * Declaration order fixes each state's ordinal and compareTo result.
     */
    IDLE,           // 空闲状态
    LISTENING,      // 监听中
    PROCESSING,     // 处理中
    ERROR           // 错误状态
}
