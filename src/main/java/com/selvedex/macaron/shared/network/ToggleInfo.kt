package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * On/off state of a setting, identified by its key.
 */
@Serializable
data class ToggleInfo(
    val key: String = "",
    val enabled: Boolean = false
)
