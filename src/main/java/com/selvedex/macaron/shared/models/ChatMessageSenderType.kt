/*
 * Converts sender types to lowercase raw strings and back, returning null for unrecognized values.
 */
package com.selvedex.macaron.shared.models

enum class ChatMessageSenderType {
    USER,
    ASSISTANT;
    
    val rawValue: String
        get() = when (this) {
            USER -> "user"
            ASSISTANT -> "assistant"
        }
    
    companion object {
        fun fromRawValue(rawValue: String): ChatMessageSenderType? {
            // Lowercasing first means "USER" or "User" both parse to USER.
            return when (rawValue.lowercase()) {
                "user" -> USER
                "assistant" -> ASSISTANT
                else -> null
            }
        }
    }
}
