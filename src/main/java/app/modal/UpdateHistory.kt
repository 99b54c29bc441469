/*
 * Modal state built by showUpdateHistory for one project with revert handlers.
 */
package app.modal

data class UpdateHistory(
    val projectId: String,
    val callbacks: UpdateHistoryCallbacks
) : ModalType()
