/*
 * Each invoke builds a fresh ResetPasswordSubmitRef from the six captured values and passes it,
 * together with safeAction, to ChannelInfo.execute; the M.f0_2 argument is not used. Nothing is
 * kept between calls, unlike the remembered ref in ResetPasswordActions.
 */
package app.auth

import androidx.compose.runtime.MutableState
import app.auth.model.ChannelInfo

class ResetPasswordKeyboardAction(
    val safeAction: ChannelInfo,
    val enabled: Boolean,
    val email: String,
    val emailCode: String,
    val onPasswordResetSuccess: Function0<Unit>,
    val isLoading: MutableState<Boolean>,
    val newPassword: MutableState<String>
) : Function1<M.f0_2, Unit> {
    override operator fun invoke(
        scope: M.f0_2
    ) {
        ChannelInfo.execute(
            safeAction,
            ResetPasswordSubmitRef(
                enabled,
                email,
                emailCode,
                onPasswordResetSuccess,
                isLoading,
                newPassword
            )
        )
    }
}
