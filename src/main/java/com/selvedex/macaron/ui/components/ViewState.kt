package com.selvedex.macaron.ui.components

/**
 * Private to this file; declaration order fixes each constant's ordinal.
 */
private enum class ViewState {
    HIDDEN, APPEAR, IDLE, THINKING, SEARCHING
}
