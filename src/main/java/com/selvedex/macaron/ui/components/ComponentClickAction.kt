package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.models.ProjectGenerationStatus

class ComponentClickAction(
    private val status: ProjectGenerationStatus,
    private val onProjectId: ((String) -> Unit)?,
    private val kind: Int
) : Function0<Unit> {
    /**
     * Both kinds act the same. Nothing happens when projectId or the callback is null.
     */
    override fun invoke() {
        when (kind) {
            0 -> { status.projectId?.let { onProjectId?.invoke(it) } }
            else -> { status.projectId?.let { onProjectId?.invoke(it) } }
        }
    }
}
