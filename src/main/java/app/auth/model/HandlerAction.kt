/*
 * Runs a no-argument action on a PhotoCaptureHandler: every kind clears its busy flag, and kind 1
 * also opens the app's settings screen.
 */
package app.auth.model

import app.chat.intent.PhotoPickerUi

/**
 * 统一的处理类通用无参操作回调
 */
class HandlerAction(private val handler: PhotoCaptureHandler, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> handler.setBusy(false)
            1 -> {
                handler.setBusy(false)
                PhotoPickerUi.openAppSettings(handler.context)
            }
            else -> handler.setBusy(false)
        }
    }
}
