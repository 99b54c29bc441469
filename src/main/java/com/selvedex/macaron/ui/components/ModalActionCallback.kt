/*
 * Runs a modal's primary callback when selector is 0 and its secondary callback for any other
 * selector, then dismisses it through ModalController.
 */
package com.selvedex.macaron.ui.components

import modals.ModalController
import modals.ModalRequest

/**
 * Lambda class for modal button click handlers
 */
class ModalActionCallback(
    @JvmField val modal: ModalRequest,
    @JvmField val selector: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                modal.callbacks.primaryAction.invoke()
                val activity = ModalController.activity
                // dismiss() runs only after the callback returns, so a callback that throws leaves
                // the modal open.
                ModalController.dismiss()
            }
            else -> {
                modal.callbacks.secondaryAction.invoke()
                val activity = ModalController.activity
                ModalController.dismiss()
            }
        }
        return Unit
    }
}
