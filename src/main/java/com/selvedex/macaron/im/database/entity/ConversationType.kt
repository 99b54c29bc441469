/*
 * Maps a conversation's stored integer code to MACARON or GROUP and back, and derives the type
 * from a TargetType. Any unknown code, such as 0 or 3, is read as MACARON rather than failing.
 */
package com.selvedex.macaron.im.database.entity

/**
 * 会话类型枚举
 */
enum class ConversationType(val value: Int) {
    /**
     * Macaron AI 对话（1:1 聊天）
     */
    MACARON(1),

    /**
     * 群组对话
     */
    GROUP(2);

    companion object {
        /**
         * 从 Int 值获取枚举
         */
        fun fromValue(value: Int): ConversationType =
            entries.find { it.value == value } ?: MACARON

        /**
         * 从目标类型转换
         */
        fun fromTargetType(targetType: TargetType): ConversationType = when (targetType) {
            // This when has no else, so every TargetType value must have its own branch here for
            // the code to compile.
            TargetType.USER -> MACARON
            TargetType.GROUP -> GROUP
        }
    }

    /**
     * 是否为群组类型
     */
    val isGroup: Boolean get() = this == GROUP

    /**
     * 是否为 Macaron 单聊类型
     */
    val isMacaron: Boolean get() = this == MACARON
}
