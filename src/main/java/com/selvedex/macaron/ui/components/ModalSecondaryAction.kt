package com.selvedex.macaron.ui.components

import modal.ChoiceModal
import modal.ModalController

/** 主操作按钮 */
internal fun choiceModalPrimaryAction(modal: ChoiceModal): () -> Unit = {
    modal.actions.onPrimary()
    ModalController.dismiss()
}

/** 次级操作按钮 */
internal fun choiceModalSecondaryAction(modal: ChoiceModal): () -> Unit = {
    modal.actions.onSecondary()
    ModalController.dismiss()
}
