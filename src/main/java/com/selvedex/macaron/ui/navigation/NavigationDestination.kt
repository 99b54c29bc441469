package com.selvedex.macaron.ui.navigation

/**
 * Top-level destinations the app can route to.
 */
enum class NavigationDestination {
    /// About to navigate to Splash
    Splash,

    /// About to navigate to Login
    Login,

    /// About to navigate to Beginner Tutorial
    Beginner,

    /// About to navigate to Main Screen
    Main
}
