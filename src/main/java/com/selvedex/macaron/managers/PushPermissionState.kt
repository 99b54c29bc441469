package com.selvedex.macaron.managers

/**
 * Notification permission as the app tracks it. UNINITIALIZED means it may still be requested,
 * DENIED that the user has to enable it in the system settings.
 */
enum class PushPermissionState {
    UNINITIALIZED,
    DENIED,
    AUTHORIZED
}
