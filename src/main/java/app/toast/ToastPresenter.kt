package app.toast

import android.util.Log

/**
 * Success, error and info toasts. No toast display is wired up here yet: each message is only
 * logged. Same calls as app.modal.ToastHelper.
 */
object ToastPresenter {
    fun showSuccess(message: String) { Log.i("ToastPresenter", message) }
    fun showError(message: String) { Log.e("ToastPresenter", message) }
    fun showInfo(message: String) { Log.i("ToastPresenter", message) }
}
