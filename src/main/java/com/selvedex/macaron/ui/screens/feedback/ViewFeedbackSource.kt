/*
 * The places a feedback view can be opened from: banner, settings or chat.
 */
package com.selvedex.macaron.ui.screens.feedback

enum class ViewFeedbackSource {
    BANNER,
    SETTING,
    CHAT
}
