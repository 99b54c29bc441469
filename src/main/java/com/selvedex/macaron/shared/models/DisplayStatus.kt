/*
 * Pairs each display state with its hyphenated string form and turns such strings back into
 * constants.
 */
package com.selvedex.macaron.shared.models

// 显示状态枚举，value 为对应的字符串值
enum class DisplayStatus(val value: String) {
    NORMAL("normal"),
    PROCESSING("processing"),
    PAUSED("paused"),
    CREATE_FAILED("create-failed"),
    MODIFY_FAILED("modify-failed"),
    DISCONNECT("disconnect"),
    CONNECTING("connecting");

    companion object {
        /**
         * The match is exact and case-sensitive, and any string not listed returns null instead of
         * throwing.
         */
        fun fromString(value: String): DisplayStatus? {
            return values().find { it.value == value }
        }
    }
}
