/*
 * Shortcuts that read the force-update toggle's content and active flag through ToggleManager
 * lookups.
 */
@file:JvmName("ToggleManagerKt")

package com.selvedex.macaron.shared.managers

/**
 * Extension functions for convenience
 */
fun ToggleManager.getForceUpdateContent(): String? {
    return getToggleContent(ToggleNames.FORCE_UPDATE)
}

fun ToggleManager.getNeedsForceUpdate(): Boolean {
    return isToggleActive(ToggleNames.FORCE_UPDATE)
}
