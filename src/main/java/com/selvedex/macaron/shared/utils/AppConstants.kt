package com.selvedex.macaron.shared.utils

/**
 * 应用常量
 */
object AppConstants {
    /**
     * 默认用户标签前缀
     */
    const val USER_TAG_PREFIX = "@"

    /**
     * Macaron 用户标签前缀
     */
    const val MACARON_TAG_PREFIX = "@Macaron·"

    /**
     * 消息时间阈值（10分钟，单位毫秒）
     */
    const val MESSAGE_TIME_THRESHOLD = 10 * 60 * 1000L
}
