package app.utils

import app.modal.ActionSheet
import app.modal.CommonCallbacks
import app.modal.ModalManager
import app.templates.ui.ActionSheetBuilder

/**
 * Lets [builder] fill a new action sheet, then shows it as the global modal in place of any shown
 * one. Dismissing it does nothing more.
 */
fun showActionSheet(builder: (ActionSheetBuilder) -> Unit) {
    val sheetBuilder = ActionSheetBuilder()
    builder(sheetBuilder)
    val actions = sheetBuilder.actions.toList()
    val onDismiss: () -> Unit = {}
    ModalManager.hideKeyboard()
    ModalManager.state.value = ActionSheet(actions, CommonCallbacks(onDismiss))
}
