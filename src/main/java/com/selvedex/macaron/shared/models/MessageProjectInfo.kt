package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * Project information for a message
 */
@Serializable
data class MessageProjectInfo(
    val projectId: String,
    val projectName: String,
    val iconUrl: String?
)
