package com.selvedex.macaron.ui.viewmodels

/**
 * 进度模式枚举
 */
enum class ProgressMode {
    /**
     * No progress is shown; the other two show half or full progress.
     */
    NONE,        // 无进度显示
    HALF_MODE,   // 半进度模式
    FULL_MODE    // 完整进度模式
}
