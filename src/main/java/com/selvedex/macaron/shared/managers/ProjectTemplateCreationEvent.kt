/*
 * Sealed set of events a template creation flow can emit: a full state snapshot, a progress value,
 * the resulting project id, or an error message.
 */
package com.selvedex.macaron.shared.managers

sealed class ProjectTemplateCreationEvent {
    data class StatusChanged(val state: ProjectTemplateCreationState) : ProjectTemplateCreationEvent()
    data class ProgressUpdated(val templateId: String, val progress: Double) : ProjectTemplateCreationEvent()
    data class CreationCompleted(val templateId: String, val projectId: String) : ProjectTemplateCreationEvent()
    data class ErrorOccurred(val templateId: String, val error: String) : ProjectTemplateCreationEvent()
}
