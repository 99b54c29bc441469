package app.auth

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

/**
 * Turns submitResetPassword into a one-argument function over the continuation. The other six arguments
 * are fixed when the object is constructed.
 */
class ResetPasswordActionRef(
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
        // isLoading and newPassword are state holders, so submitResetPassword reads their values when it
        // is called. enabled, email and emailCode stay as they were at construction.
        val isLoading = this.isLoading
        val newPassword = this.newPassword
        val submit: suspend () -> Unit = {
            submitResetPassword(enabled, email, emailCode, onPasswordResetSuccess, isLoading, newPassword)
        }
        @Suppress("UNCHECKED_CAST")
        return (submit as Function1<Continuation<Any?>, Any?>).invoke(completion)
    }
}
