package com.selvedex.macaron.ui.viewmodels

/**
 * Web view navigation state
 */
data class WebNavigationState(
    val canGoBack: Boolean,
    val canGoForward: Boolean,
    val estimatedProgress: Double,
    val title: String?,
    val url: String?
)
