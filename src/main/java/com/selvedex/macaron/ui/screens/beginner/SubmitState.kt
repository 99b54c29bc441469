/*
 * Phases of a submission: not sent, in progress, succeeded or failed.
 */
package com.selvedex.macaron.ui.screens.beginner

enum class SubmitState {
    NOT_SUBMIT,
    SUBMITTING,
    SUBMIT_SUCCEEDED,
    SUBMIT_FAILED
}
