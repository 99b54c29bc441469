/*
 * Modal state built by showShareProject, whose dismiss handler always does nothing.
 */
package app.modal

data class ShareProject(
    val projectId: String,
    val callbacks: CommonCallbacks
) : ModalType()
