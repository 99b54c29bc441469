/*
 * Enumerates three role levels: regular user, guest and ignore.
 */
package com.selvedex.macaron.shared.network

enum class RoleLevel {
    LEVEL_USER,     // 普通用户
    LEVEL_GUEST,    // 游客
    LEVEL_IGNORE,
}
