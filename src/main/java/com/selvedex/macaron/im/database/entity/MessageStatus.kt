/*
 * Converts a message's send state between the enum, its stored integer code and a case-insensitive
 * string such as "Failed". Both lookups fall back to SENT for an unrecognised code or string, so
 * bad input is never rejected.
 */
package com.selvedex.macaron.im.database.entity

/**
 * 消息状态枚举
 */
enum class MessageStatus(val value: Int) {
    /**
     * 发送中
     */
    SENDING(0),

    /**
     * 已发送
     */
    SENT(1),

    /**
     * 发送失败
     */
    FAILED(2);

    companion object {
        /**
         * 从 Int 值获取枚举
         */
        fun fromValue(value: Int): MessageStatus =
            entries.find { it.value == value } ?: SENT

        /**
         * 从字符串获取枚举
         */
        fun fromString(status: String): MessageStatus = when (status.lowercase()) {
            "sending" -> SENDING
            "sent" -> SENT
            "failed" -> FAILED
            else -> SENT
        }
    }
}
