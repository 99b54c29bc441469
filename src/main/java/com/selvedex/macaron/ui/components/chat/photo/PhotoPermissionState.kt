package com.selvedex.macaron.ui.components.chat.photo

/**
 * Photo library access level, with LIMITED_ACCESS between full access and denial.
 */
enum class PhotoPermissionState {
    FULL_ACCESS,      // Full access
    LIMITED_ACCESS,   // Limited access, user selected some photos only
    DENIED            // No permission
}
