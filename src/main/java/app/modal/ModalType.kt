package app.modal

/**
 * A modal that ModalManager can show. Each kind is a subclass in this package.
 */
sealed class ModalType

/** No modal is shown. */
object NoModal : ModalType()
