package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * One line of chat history: `{ id, content, timestamp }`.
 */
@Serializable
data class ChatMessage(
    val id: String = "",
    val content: String = "",
    val timestamp: Long = 0L,
)
