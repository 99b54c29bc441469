/*
 * Error state holding a message; toString prints it as Error(message=…).
 */
package com.selvedex.macaron.ui.components

/**
 * 错误状态
 */
data class ErrorState2(val message: String) : ComponentMarker() {
    override fun toString(): String {
        return "Error(message=$message)"
    }
}
