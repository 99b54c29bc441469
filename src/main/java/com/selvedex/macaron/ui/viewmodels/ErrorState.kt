/*
 * Error variant of OverlayMode, holding a message and optional project info.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 错误状态数据类
 */
data class ErrorState(
    val message: String,
    val info: OverlayProjectInfo?
) : OverlayMode() {
    override fun toString(): String = "Error(message=$message, info=$info)"
}
