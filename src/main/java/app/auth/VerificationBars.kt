package app.auth

import androidx.compose.runtime.Composable
import com.selvedex.macaron.ui.components.AuthTopBar

/** Top bar of the email code screen: the back arrow. */
@Composable
fun VerificationTopBar(onBackClick: () -> Unit) {
    AuthTopBar(onBackClick = onBackClick)
}
