package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

// ========== GroupChat ==========

@Serializable
data class CreateGroupChatRequest(
    val placeholder: String = ""
)
