/*
 * Holds the current ThemeType in a StateFlow, restores it from storage when built, and derives
 * colour and icon names from it. updateConfig writes both the flow and the stored key, so the
 * choice survives restarts. mainColor prefers a colour saved by updateRemoteColor over the theme's
 * own colour.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ThemeManager private constructor() {
    /**
     * This is captured once when the singleton is built, so StorageManager.initialize must run
     * before ThemeManager.shared is first touched, or this binds to the fallback store for good.
     */
    private val storageManager = StorageManager.shared
    private val _currentConfig = MutableStateFlow(ThemeType.DEEP_RED)
    val currentConfig: StateFlow<ThemeType> = _currentConfig.asStateFlow()

    companion object {
        val shared = ThemeManager()
        const val TAG = "ThemeManager"
    }

    init {
        // restore the last saved theme
        storageManager.getString("com.macaron.themeKey_v2")?.let { themeKey ->
            ThemeType.fromString(themeKey)?.let { _currentConfig.value = it }
        }
    }

    /**
     * A stored empty string is ignored, e.g. "" yields #FDDFD7 under DEEP_RED.
     */
    fun mainColor(): String =
        storageManager.getString("com.macaron.remoteColor")
            ?.takeIf { it.isNotEmpty() }
            ?: _currentConfig.value.mainColor

    fun mainLogoName(): String = _currentConfig.value.logoName

    /**
     * get string resource name for the light logo
     *
     * @return icon name for resource
     */
    fun lightLogoName(): String = _currentConfig.value.value

    /**
     * get image name for the chat icon
     *
     * @return icon name for resource
     */
    fun chatMacaronIconName(): String = "chat_${_currentConfig.value.value}.png"

    /**
     * get bubble color
     *
     * @return bubble color
     */
    fun bubbleColor(): String =
        when (_currentConfig.value) {
            ThemeType.DEEP_RED, ThemeType.LIGHT_RED -> "#FF5A70"
            ThemeType.DEEP_GREEN, ThemeType.LIGHT_GREEN -> "#8CA72B"
            ThemeType.DEEP_BLUE, ThemeType.LIGHT_BLUE -> "#7338AA"
            ThemeType.DEEP_YELLOW, ThemeType.LIGHT_YELLOW -> "#F0BE19"
        }

    fun updateConfig(config: ThemeType?) {
        // A null config is ignored.
        config?.let {
            _currentConfig.value = it
            storageManager.setString("com.macaron.themeKey_v2", it.value)
        }
    }

    fun updateRemoteColor(color: String) {
        if (color.isNotEmpty()) {
            storageManager.setString("com.macaron.remoteColor", color)
        }
    }
}
