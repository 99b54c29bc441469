/*
 * Error UI state holding a message, printed as Error(message=...) by toString.
 */
package com.selvedex.macaron.ui.components

data class ErrorState(val message: String) : UiState() {
    override fun toString(): String = "Error(message=$message)"
}
