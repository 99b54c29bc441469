package app.modal

import com.selvedex.macaron.ui.managers.GlobalToastManager.ToastType

/** Message and type of a toast to display. */
data class ToastConfig(
    val message: String,
    val type: ToastType
)
