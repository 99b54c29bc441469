/*
 * Declares the two kinds of navigation icon: Material and Custom.
 */
package com.selvedex.macaron.ui.components

/**
 * 导航图标类型
 */
enum class NavigationIconType {
    Material,
    Custom
}
