/*
 * Stages of a recognizer session, from idle through connecting to closing.
 */
package com.selvedex.macaron.shared.managers

enum class RecognizerStatus {
    IDLE,
    CONNECTING,
    RECOGNIZING,
    CLOSING
}
