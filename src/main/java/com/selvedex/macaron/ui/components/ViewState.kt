package com.selvedex.macaron.ui.components

/**
 * The agent status indicator's states (ShowAgentStatus and its helpers); declaration order fixes
 * each constant's ordinal.
 */
internal enum class ViewState {
    HIDDEN, APPEAR, IDLE, THINKING, SEARCHING
}
