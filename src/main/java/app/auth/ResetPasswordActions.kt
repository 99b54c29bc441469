/*
 * Renders the primary reset-password button, titled with the localized AuthPageResetYourPassword
 * text. Its click runs submitResetPassword through a ResetPasswordActionRef that is stored in the
 * composer between compositions. ChannelInfo.wrap wraps the stored ref together with safeAction,
 * and the result becomes onClick. The button's loading argument is isLoading.value as read during
 * this composition.
 */
package app.auth

import androidx.compose.runtime.MutableState
import app.auth.model.ChannelInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CategoryComponents
import kotlin.coroutines.Continuation

class ResetPasswordActions(
    val safeAction: ChannelInfo,
    val enabled: Boolean,
    val email: String,
    val emailCode: String,
    val onPasswordResetSuccess: Function0<Unit>,
    val isLoading: MutableState<Boolean>,
    val newPassword: MutableState<String>
) : L6.l_2<F.w_2, W.m, Int, Unit> {
    override operator fun invoke(
        scope: F.w_2,
        composer: W.m,
        changed: Int
    ) {
        if ((changed and 0x51) == 0x10 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            val title = stringResource(StringKey.AuthPageResetYourPassword, composer, 6)
            val composerImpl = composer as W.q_2
            // Everything between R(541644026) and p(false) deals only with reading, rebuilding and
            // storing the ref.
            composerImpl.R(541644026)
            // Remembered reset action, recreated when any captured input changes
            val inputsChanged = composerImpl.g(enabled) or
                composerImpl.f(email) or
                composerImpl.f(emailCode) or
                composerImpl.f(onPasswordResetSuccess)
            var remembered = composerImpl.G()
            // The ref is rebuilt and saved with b0 when any compared input changed or when the
            // slot read by G() holds W.l_2.a. Otherwise the earlier ref is reused.
            if (inputsChanged || remembered == W.l_2.a) {
                val resetAction = ResetPasswordActionRef(
                    enabled,
                    email,
                    emailCode,
                    onPasswordResetSuccess,
                    isLoading,
                    newPassword
                )
                composerImpl.b0(resetAction)
                remembered = resetAction
            }
            composerImpl.p(false)
            val function = remembered as Function1<Continuation<Any?>, Any?>
            val onClick = ChannelInfo.wrap(safeAction, function)
            val loading = isLoading.value
            CategoryComponents.PrimaryActionButton(title, onClick, null, enabled, loading, 0L, 0L, composerImpl, 0, 100)
        }
    }
}
