package com.selvedex.macaron.ui.viewmodels

import android.support.v4.media.a_2

/**
 * 错误状态数据类
 */
data class ErrorState(
    val message: String,
    val info: OverlayProjectInfo?
) : a_2() {
    /**
     * Prints "Error(...)" instead of the generated "ErrorState(...)".
     */
    override fun toString(): String = "Error(message=$message, info=$info)"
}
