package com.selvedex.macaron.shared.i18n

/**
 * 语言信息
 *
 * @property code 语言代码
 * @property displayName 语言显示名称
 * @property nativeName 语言本地名称
 */
data class LanguageInfo(
    val code: String,
    val displayName: String,
    val nativeName: String
)
