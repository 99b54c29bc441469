package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

/**
 * Shared App Item Data
 */
@Serializable
data class AppItemData(
    val id: String,
    val title: String,
    val imageURL: String? = null,
    val status: ProjectStatus,
    val isPinned: Boolean = false,
    val color: String? = null,
    val creatingTimestampAt: Long = 0,
    val expectedFinishedTimestampAt: Long = 0,
    val page: Int = 1,
    val isFromShare: Boolean = false
)
