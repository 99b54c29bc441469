package com.selvedex.macaron.shared.errors

/**
 * 发送消息失败的异常
 *
 * @property code 后端返回的错误码
 * @property backendMessage 后端返回的错误消息
 */
class SendMessageException(
    val code: Int,
    val backendMessage: String?
) : Exception(backendMessage ?: "发送失败") {

    /**
     * Callers compare code with this value. When backendMessage is null, the message falls back.
     */
    companion object {
        /** 内容违规错误码 */
        const val CODE_CONTENT_VIOLATION = 80001
    }
}
