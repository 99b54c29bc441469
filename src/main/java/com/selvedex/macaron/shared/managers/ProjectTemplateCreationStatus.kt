/*
 * Lifecycle stages that one template creation can be in.
 */
package com.selvedex.macaron.shared.managers

enum class ProjectTemplateCreationStatus {
    IDLE,
    CREATING,
    PROCESSING,
    COMPLETED,
    FAILED,
    CANCELLED
}
