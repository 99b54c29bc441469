package app.modal

import app.dispatch.ActionDispatcher
import com.selvedex.macaron.ui.viewmodels.ServiceFactory

/**
 * onDismiss uses the ServiceFactory from ui.viewmodels, not app.core.
 */
data class ShareLinkPasteCallbacks(
    val onSubmitSuccess: ActionDispatcher,
    val onDismiss: ServiceFactory
)
