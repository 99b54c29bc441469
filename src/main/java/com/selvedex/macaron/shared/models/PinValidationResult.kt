package com.selvedex.macaron.shared.models

/**
 * PIN 验证结果
 */
sealed class PinValidationResult {
    /**
     * 允许 PIN
     */
    object Allowed : PinValidationResult()
    
    /**
     * 拒绝 PIN，用户未订阅
     * @param message 错误消息（可展示给用户）
     */
    data class NoSubscription(val message: String) : PinValidationResult()
    
    /**
     * 拒绝 PIN，超过限制
     * @param message 错误消息（可展示给用户）
     * @param showSubscriptionPage 前端是否需要跳转到 Subscription 页面
     */
    data class LimitExceeded(
        val message: String, 
        val showSubscriptionPage: Boolean
    ) : PinValidationResult()
}
