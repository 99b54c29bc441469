package app.auth

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth2.VerificationViewModel
import app.auth2.loginWithPhone
import app.modal.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Signs in with the typed phone code (loginWithPhone) unless a request is running; a failure shows its message.
 */
class VerifyCodeAction(
    val viewModel: VerificationViewModel,
    val codeState: MutableState<String>,
    val onSuccess: Function0<Unit>
) : () -> Unit {
    override fun invoke() {
        // The code is read once here, so edits to codeState after this point do not reach the
        // submitted request.
        val code = codeState.value
        val onCodeSuccess = this.onSuccess
        val onError: (String) -> Unit = { message -> ToastHelper.show(message) }
        val viewModel = this.viewModel
        // Only one verification request runs at a time
        val isLoading = viewModel.loadingState
        if (!isLoading.value) {
            // The flag is set before launch, so a second invoke that arrives before the IO
            // coroutine starts is turned away.
            isLoading.value = true
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                loginWithPhone(viewModel, code, onCodeSuccess, onError)
            }
        }
    }
}
