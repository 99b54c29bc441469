package com.selvedex.macaron.ui.components

import modal.ModalController
import modal.PasswordEditModal
import modal.PasswordModal
import modal.TimeModal

/** 提交项目实例时间后关闭弹窗 */
internal fun timeModalSubmit(modal: TimeModal): (String, String) -> Unit = { projectInstanceId, time ->
    modal.actions.onSubmit(projectInstanceId, time)
    ModalController.dismiss()
}

/** 提交项目密码后关闭弹窗 */
internal fun passwordModalSubmit(modal: PasswordModal): (String, String) -> Unit = { projectId, password ->
    modal.actions.onSubmit(projectId, password)
    ModalController.dismiss()
}

/** 提交修改后的项目密码后关闭弹窗 */
internal fun passwordEditModalSubmit(modal: PasswordEditModal): (String, String) -> Unit = { projectId, password ->
    modal.actions.onSubmit(projectId, password)
    ModalController.dismiss()
}
