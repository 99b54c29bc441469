/*
 * Lists three session kinds; declaration order fixes each constant's ordinal value.
 */
package com.selvedex.macaron.shared.network

/**
 * 会话类型
 */
enum class SessionType {
    STANDARD,
    STREAMING,
    FAST_TIMEOUT
}
