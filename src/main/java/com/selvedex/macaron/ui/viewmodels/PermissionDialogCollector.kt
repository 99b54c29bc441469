/*
 * Handles two kinds of events by selector: for 0, it ignores the value, hides the keyboard and
 * shows a PushPermission modal with an empty callback through ModalManager.state; for any other
 * selector, it shows the value as a toast, and the value must be a String.
 */
package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import app.modal.ModalManager
import app.modal.CommonCallbacks
import app.modal.PushPermission
import app.modal.ToastHelper

/**
 * 处理推送权限弹窗事件与提示消息
 */
class PermissionDialogCollector(
    viewModel: AgentChatViewModel,
    private val baseClass: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (baseClass) {
            0 -> {
                println("📡 [ViewModel] 收到推送权限弹窗事件，触发弹窗")
                ModalManager.hideKeyboard()
                val state = ModalManager.state
                val pushPermission1 = PushPermission(CommonCallbacks {})
                state.value = pushPermission1
            }
            else -> ToastHelper.show(value as String)
        }
    }
}
