package app.modal

import com.selvedex.macaron.ui.managers.GlobalToastManager.ToastType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The app's toasts: each call replaces the toast on screen; the toast host shows [state] and clears it with [dismiss]. */
object ToastHelper {
    private val _state = MutableStateFlow<ToastConfig?>(null)
    val state: StateFlow<ToastConfig?> = _state.asStateFlow()

    fun show(message: String) = showToast(message, ToastType.INFO)
    fun showSuccess(message: String) = showToast(message, ToastType.SUCCESS)
    fun showError(message: String) = showToast(message, ToastType.ERROR)
    fun showInfo(message: String) = showToast(message, ToastType.INFO)

    fun showToast(message: String, type: ToastType = ToastType.INFO) {
        _state.value = ToastConfig(message, type)
    }

    fun dismiss() {
        _state.value = null
    }
}
