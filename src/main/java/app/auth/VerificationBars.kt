package app.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.AuthTopBar
import com.selvedex.macaron.ui.components.BottomActionContainer
import com.selvedex.macaron.ui.components.PrimaryButton

/** Top bar of the email code screen: the back arrow. */
@Composable
fun VerificationTopBar(onBackClick: () -> Unit) {
    AuthTopBar(onBackClick = onBackClick)
}

/** Bottom bar of the email code screen: checks the code; enabled once it can be checked, spinning while it is. */
@Composable
fun VerificationBottomBar(onVerifyClick: () -> Unit, canVerify: Boolean, isVerifying: MutableState<Boolean>) {
    BottomActionContainer {
        PrimaryButton(
            text = stringResource(StringKey.AuthPageContinueNext),
            onClick = onVerifyClick,
            modifier = Modifier.fillMaxWidth(),
            loading = isVerifying.value,
            enabled = canVerify
        )
    }
}
