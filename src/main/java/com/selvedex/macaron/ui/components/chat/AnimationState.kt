/*
 * Three animation phases (hidden, loading, playing), visible only within this file.
 */
package com.selvedex.macaron.ui.components.chat

private enum class AnimationState {
    HIDDEN, LOADING, PLAYING
}
