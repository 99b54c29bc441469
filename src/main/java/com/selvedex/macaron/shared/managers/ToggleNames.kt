package com.selvedex.macaron.shared.managers

/**
 * Toggle names constants
 */
object ToggleNames {
    /**
     * Matched exactly against the toggleName field returned by the server.
     */
    const val FORCE_UPDATE = "force_update"
}
