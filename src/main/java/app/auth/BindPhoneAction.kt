/*
 * The action returns early unless the code is exactly six characters and no request is in flight.
 * Otherwise it sets the loading flag and calls AuthManager.bindPhone with the phone, the code and
 * a fixed region string. On success it calls onBound; on failure it shows the exception message in
 * a toast, or a fixed fallback text.
 */
package app.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.modal.ToastHelper
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.coroutines.CoroutineScope

// Binds the phone number once a full six-digit code is entered and no request is running.
class BindPhoneAction(
    private val onBound: () -> Unit,
    private val codeState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val phoneState: State<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (codeState.value.length != 6 || loadingState.value) {
            return
        }
        loadingState.value = true
        try {
            val result = AuthManager.shared.bindPhone(phoneState.value, codeState.value, "China (PRC)")
            if (result.isSuccess) {
                onBound()
            } else {
                ToastHelper.show(result.exceptionOrNull()?.message ?: "绑定失败")
            }
        } finally {
            // Clearing the flag in finally also runs when bindPhone throws, so the loading guard
            // above cannot block later attempts.
            loadingState.value = false
        }
    }
}
