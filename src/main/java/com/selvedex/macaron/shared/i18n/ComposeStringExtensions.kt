package com.selvedex.macaron.shared.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

/**
 * Compose 字符串资源 Hook
 *
 * 用于在 Compose UI 层获取填充后的字符串。
 * 监听语言变化，当语言切换时自动重组。
 *
 * @param key STRING_KEY
 * @return 填充后的字符串
 */
@Composable
fun stringResource(key: String): String {
    // 订阅语言变化状态，语言切换时自动重组
    val localeChangeCounter by StringManager.localeChangeCounter.collectAsState()
    // Keying on localeChangeCounter rebuilds the cached value whenever the counter changes. A
    // locale switch then re-reads the string even if getString reads no Compose state.
    val text by remember(key, localeChangeCounter) {
        derivedStateOf { StringManager.getString(key) }
    }
    return text
}

/**
 * Compose 字符串资源 Hook（StringKey）
 *
 * 类型安全的 Compose 字符串资源获取
 *
 * @param key StringKey
 * @return 填充后的字符串
 */
@Composable
fun stringResource(key: StringKey): String {
    // 订阅语言变化状态，语言切换时自动重组
    val localeChangeCounter by StringManager.localeChangeCounter.collectAsState()
    // Same keying as the String overload, so a locale switch refreshes typed keys too.
    val text by remember(key, localeChangeCounter) {
        derivedStateOf { StringManager.getString(key) }
    }
    return text
}

/**
 * 获取当前语言代码（Compose）
 *
 * @return 当前语言代码
 */
@Composable
fun currentLocale(): String {
    // Callers recompose whenever currentLocale emits a new code.
    val locale by StringManager.currentLocale.collectAsState()
    return locale
}

/**
 * 检查是否为当前语言（Compose）
 *
 * @param locale 要检查的语言代码
 * @return 如果是当前语言返回 true
 */
@Composable
fun isCurrentLocale(locale: String): Boolean {
    return currentLocale() == locale
}

/**
 * 获取支持的语言列表（Compose）
 *
 * @return 支持的语言代码列表
 */
@Composable
fun supportedLocales(): List<String> {
    // Read directly without a state subscription, so a change here does not trigger recomposition.
    return StringManager.getSupportedLocales()
}
