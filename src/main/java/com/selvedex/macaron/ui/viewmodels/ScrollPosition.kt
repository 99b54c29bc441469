/*
 * Sorts the list scroll offset into three bands measured up from the bottom.
 */
package com.selvedex.macaron.ui.viewmodels

/**
 * 滚动位置类型
 */
enum class ScrollPosition {
    AT_BOTTOM,                  // 在最底部
    WITHIN_FIRST_SCREEN,        // 在第一个屏幕内（从底部往上第一个屏幕内）
    BEYOND_FIRST_SCREEN         // 超过第一个屏幕
}
