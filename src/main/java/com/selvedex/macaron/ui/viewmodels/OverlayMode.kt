package com.selvedex.macaron.ui.viewmodels

/**
 * Which overlay covers the web view. OverlayViewModel derives the mode from the project state and
 * the web view loading state and builds the OverlayUiState from it. Modes compare by value, so the
 * same mode with the same card info counts as no change. DefaultInstanceHolder means no overlay;
 * ErrorState carries an error message.
 */
abstract class OverlayMode

/** No project state yet, or the project is idle: the overlay shows without content. */
data class IdleOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** The project or the web view is loading. */
data class ProjectLoadingOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** The project is connecting; the card info carries the time connecting started. */
data class ConnectingOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** The project is being prepared. */
data class PreparingOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** The project is being created or modified. */
data class ProcessingOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** Creating the project failed. */
data class CreateFailedOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** Modifying the project failed; retry reverts the project. */
data class ModifyFailedOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** Another user's project that is blocked. */
data class BlockedOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** Another user's project that is no longer shared. */
data class LinkExpiredOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** Another user's project that is being worked on. */
data class MaintenanceOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()

/** The project is disconnected. */
data class DisconnectedOverlay(val projectCardInfo: OverlayProjectInfo?) : OverlayMode()
