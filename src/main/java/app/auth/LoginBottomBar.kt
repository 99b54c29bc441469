/*
 * Shows the login or sign-up button and wires its click to the given suspend task through
 * ChannelInfo.createAction. isLoading is passed as the button's loading flag, and the caller
 * supplies enabled.
 */
package app.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.EmailStatus
import com.selvedex.macaron.ui.components.PrimaryButton
import app.auth.model.ChannelInfo

@Composable
fun LoginBottomBar(
    state: ChannelInfo,
    onClick: suspend () -> Result<EmailStatus>?,
    enabled: Boolean,
    isLoading: MutableState<Boolean>
) {
    PrimaryButton(
        text = stringResource(StringKey.AuthPageLoginOrSignUp),
        onClick = ChannelInfo.createAction(state, onClick),
        enabled = enabled,
        loading = isLoading.value
    )
}
