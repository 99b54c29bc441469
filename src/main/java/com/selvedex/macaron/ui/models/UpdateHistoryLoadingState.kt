/*
 * Loading phases of an update history list: idle, refreshing or loading more.
 */
package com.selvedex.macaron.ui.models

enum class UpdateHistoryLoadingState {
    IDLE,
    REFRESHING,
    LOADING_MORE
}
