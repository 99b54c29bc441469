package com.selvedex.macaron.utils

/**
 * 打开链接的结果
 */
enum class OpenResult {
    /**
     * The success values differ only in which app opened the link.
     */
    SUCCESS_WITH_SPECIFIC_APP,  // 成功，用指定应用打开
    SUCCESS_WITH_ANY_APP,       // 成功，用系统应用打开
    SUCCESS_WITH_BROWSER,       // 成功，用浏览器打开
    FAILED                      // 失败
}
