/*
 * Immutable snapshot of one template creation, with both timestamps in epoch seconds.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.datetime.Clock

/**
 * copy() keeps both timestamps unless lastUpdatedAt is passed in again.
 */
data class ProjectTemplateCreationState(
    val templateId: String,
    val status: ProjectTemplateCreationStatus,
    val projectId: String? = null,
    val progress: Double = 0.0,
    val errorMessage: String? = null,
    val createdAt: Long = Clock.System.now().epochSeconds,
    val lastUpdatedAt: Long = Clock.System.now().epochSeconds
)
