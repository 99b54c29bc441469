package com.selvedex.macaron.im.model

/**
 * 群成员角色
 */
enum class MemberRole {
    /**
     * Ordinals run from OWNER 0 to MEMBER 2, the opposite of the database MemberRole values.
     */
    OWNER,    // 群主
    ADMIN,    // 管理员
    MEMBER;   // 普通成员
}
