/*
 * Purpose of a verification code, carried as its value string; fromString returns null for
 * unmatched strings.
 */
package com.selvedex.macaron.shared.models

/**
 * 验证码用途
 */
enum class VerificationType(val value: String) {
    LOGIN_AND_REGISTER("login_and_register"),
    BIND_PHONE("bind_phone");

    companion object {
        fun fromString(value: String): VerificationType? = entries.find { it.value == value }
    }
}
