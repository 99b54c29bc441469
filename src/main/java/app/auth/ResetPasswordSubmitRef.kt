package app.auth

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * Works like ResetPasswordActionRef: a one-argument function over the continuation that forwards
 * six arguments, fixed at construction, to submitResetPassword.
 */
class ResetPasswordSubmitRef(
    val enabled: Boolean,
    val email: String,
    val emailCode: String,
    val onPasswordResetSuccess: Function0<Unit>,
    val isLoading: MutableState<Boolean>,
    val newPassword: MutableState<String>
) : FunctionReferenceImpl(
    1,
    Intrinsics.Kotlin::class.java,
    "resetPassword",
    "ResetPasswordScreen\$resetPassword(ZLjava/lang/String;Ljava/lang/String;Lkotlin/jvm/functions/Function0;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), Function1<Continuation<Any?>, Any?> {
    override operator fun invoke(
        completion: Continuation<Any?>
    ): Any? {
        val isLoading = this.isLoading
        val newPassword = this.newPassword
        // The result of submitResetPassword is returned unchanged, including any suspension marker, so
        // the caller handles it as the result of a suspending call.
        val submit: suspend () -> Unit = {
            submitResetPassword(enabled, email, emailCode, onPasswordResetSuccess, isLoading, newPassword)
        }
        @Suppress("UNCHECKED_CAST")
        return (submit as Function1<Continuation<Any?>, Any?>).invoke(completion)
    }
}
