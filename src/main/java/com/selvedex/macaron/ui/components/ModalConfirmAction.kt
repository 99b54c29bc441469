package com.selvedex.macaron.ui.components

import modal.ConfirmModal
import modal.ModalController

/** 主操作按钮 */
internal fun confirmModalPrimaryAction(modal: ConfirmModal): () -> Unit = {
    modal.actions.onPrimary()
    ModalController.dismiss()
}

/** 次级操作按钮 */
internal fun confirmModalSecondaryAction(modal: ConfirmModal): () -> Unit = {
    modal.actions.onSecondary()
    ModalController.dismiss()
}
