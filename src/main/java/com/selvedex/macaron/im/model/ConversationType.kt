/*
 * Uses the same codes as the database entity's ConversationType, 1 for MACARON and 2 for GROUP;
 * fromValue turns any other code into MACARON.
 */
package com.selvedex.macaron.im.model

/**
 * 会话类型
 */
enum class ConversationType(val value: Int) {
    MACARON(1),   // 与 Macaron AI 对话
    GROUP(2);     // 群组

    companion object {
        fun fromValue(value: Int): ConversationType =
            entries.find { it.value == value } ?: MACARON
    }

    val isGroup: Boolean get() = this == GROUP
    val isMacaron: Boolean get() = this == MACARON
}
