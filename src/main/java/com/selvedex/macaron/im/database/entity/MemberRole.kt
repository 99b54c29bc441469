/*
 * Holds the integer codes for a member's role, from 0 for MEMBER to 2 for OWNER; fromValue maps
 * any other code, such as 5, to MEMBER.
 */
package com.selvedex.macaron.im.database.entity

/**
 * 群成员角色枚举
 */
enum class MemberRole(val value: Int) {
    /**
     * 普通成员
     */
    MEMBER(0),

    /**
     * 管理员
     */
    ADMIN(1),

    /**
     * 群主
     */
    OWNER(2);

    companion object {
        /**
         * 从 Int 值获取枚举
         */
        fun fromValue(value: Int): MemberRole =
            entries.find { it.value == value } ?: MEMBER
    }
}
