package com.selvedex.macaron.ui.viewmodels

/**
 * What the unread button of a group chat shows (UiState.unreadButtonState). UnreadCapsule carries
 * the unread floor count; DefaultInstance and FallbackInstance are the two states without one.
 */
abstract class UnreadButtonState
