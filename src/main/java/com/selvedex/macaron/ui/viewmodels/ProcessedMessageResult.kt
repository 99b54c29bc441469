/*
 * Carries one processed message batch: UI messages, list items, whether more exist, and an
 * optional error.
 */
package com.selvedex.macaron.ui.viewmodels

data class ProcessedMessageResult(
    val messages: List<UIMessageListItem>,
    val items: List<MessageListItem>,
    val hasMore: Boolean,
    val error: String?
)
