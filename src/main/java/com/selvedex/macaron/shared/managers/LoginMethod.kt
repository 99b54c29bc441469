/*
 * Lists supported login methods, each with its identifying string value.
 */
package com.selvedex.macaron.shared.managers

/**
 * 登录方式枚举
 */
enum class LoginMethod(val value: String) {
    GOOGLE("google"),
    APPLE("apple"),
    EMAIL("email"),
    Phone("phone_number"),
}
