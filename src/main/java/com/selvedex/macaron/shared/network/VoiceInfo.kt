package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * A voice descriptor: id, display name and language.
 */
@Serializable
data class VoiceInfo(
    val id: String = "",
    val name: String = "",
    val language: String = ""
)
