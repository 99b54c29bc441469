package app.auth

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.auth.components.ClickActionLambda
import app.auth2.SubmitCodeCoroutine
import app.auth2.VerificationViewModel
import app.navigation.RouteActions
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerifyCodeAction(
    val viewModel: VerificationViewModel,
    val codeState: MutableState<String>,
    val onSuccess: Function0<Unit>,
    completion: Continuation<Any?>?
) : E6.j_2(1, completion), Function1<Any?, Any?> {
    override fun create(
        completion: Continuation<*>
    ): Continuation<Unit> {
        val codeState = this.codeState
        val onSuccess = this.onSuccess
        // Each create builds a new instance with the same view model, code state and callback, so
        // invoke never runs invokeSuspend on a shared object.
        return VerifyCodeAction(viewModel, codeState, onSuccess, completion as Continuation<Any?>)
    }

    override fun invoke(
        p1: Any?
    ): Any? =
        (create(p1 as Continuation<*>) as VerifyCodeAction).invokeSuspend(Unit)

    override fun invokeSuspend(
        result: Any?
    ): Any? {
        l0.m.k(result)
        // The code is read once here, so edits to codeState after this point do not reach the
        // submitted request.
        val code = codeState.value
        val onCodeSuccess = ClickActionLambda(1, this.onSuccess)
        val onError = RouteActions(16)
        val viewModel = this.viewModel
        // Only one verification request runs at a time
        val isLoading = viewModel.isLoading
        if (!isLoading.value) {
            // The flag is set before launch, so a second invoke that arrives before the IO
            // coroutine starts is turned away. The method returns Unit whether or not a request
            // was started.
            isLoading.value = true
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = SubmitCodeCoroutine(viewModel, code, onCodeSuccess, onError, null) as suspend CoroutineScope.() -> Unit
            )
        }
        return Unit
    }
}
