package com.selvedex.macaron.ui.viewmodels

/**
 * Loading state for the WebView browser
 */
enum class WebBrowserLoadingState {
    /**
     * Adding a value forces every exhaustive when over this enum to handle it.
     */
    IDLE,
    LOADING_WEBVIEW,
    LOADED,
    ERROR
}
