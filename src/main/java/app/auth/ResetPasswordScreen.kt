/*
 * Hosts the reset-password screen and performs the reset request. ResetPasswordScreen keeps both
 * passwords, their visibility flags and a submitting flag in remembered state, and derives isValid
 * and suppressErrors on every recomposition. It hands all of this to ResetPasswordContent inside a
 * Scaffold. The bottom button and the keyboard's Done action both pass the same arguments to
 * submitResetPassword, which calls AuthManager and keeps submitting raised only while the request
 * runs.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.auth.locals.ComposeTheme
import app.auth.model.ChannelInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.AuthManager

/**
 * The email and emailCode values are passed unchanged to the reset request, and
 * onPasswordResetSuccess runs only after a reset that succeeds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun ResetPasswordScreen(email: String, emailCode: String, onBackClick: Function0<Unit>, onPasswordResetSuccess: Function0<Unit>) {
    // remember keeps these five states across recompositions, and the same objects are shared with
    // the content and with submitResetPassword.
    val password: MutableState<String> = remember { mutableStateOf("") }
    val confirmPassword: MutableState<String> = remember { mutableStateOf("") }
    val passwordVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    val confirmPasswordVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    val submitting: MutableState<Boolean> = remember { mutableStateOf(false) }
    val channelInfo: ChannelInfo = ComposeTheme.defaultTheme.current
    // A usable password has at least six characters and no whitespace, and the confirmation must match it.
    val isValid: Boolean = ((password.value.length > 0 && password.value.length >= 6 && password.value.all { it.isLetterOrDigit() || !it.isWhitespace() }) && (password.value == confirmPassword.value && confirmPassword.value.length > 0))
    // Unlike isValid, this ignores length and whitespace, so a matching pair abc12/abc12 hides the
    // mismatch hint yet leaves the button disabled.
    val suppressErrors: Boolean = password.value == confirmPassword.value && confirmPassword.value.length > 0
    // The button requires isValid and no request already running. The Done key has no such enabled
    // check, so submitResetPassword repeats both tests itself.
    Scaffold(modifier = Modifier.background(color = Color.White), topBar = { TopAppBar(title = {}, navigationIcon = { IconButton(onClick = onBackClick) { Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null) } }) }, bottomBar = { Button(onClick = { channelInfo.execute { submitResetPassword(isValid, email, emailCode, onPasswordResetSuccess, submitting, password) } }, modifier = Modifier.fillMaxWidth().padding(24.dp), enabled = isValid && !submitting.value) { Text(text = stringResource(StringKey.AuthPageResetYourPassword)) } }, containerColor = Color.White, content = { paddingValues -> ResetPasswordContent(suppressErrors = suppressErrors, passwordState = password, passwordVisible = passwordVisible, submitting = submitting, confirmState = confirmPassword, scope = channelInfo, isValid = isValid, email = email, emailCode = emailCode, onResetSuccess = onPasswordResetSuccess, confirmVisible = confirmPasswordVisible)(paddingValues) })
}

suspend fun submitResetPassword(isValid: Boolean, email: String, emailCode: String, onResetSuccess: Function0<Unit>, submitting: MutableState<Boolean>, passwordState: MutableState<String>) {
    // Returns without effect when the passwords fail validation or a request is already in flight,
    // so a second tap during a slow reset sends nothing.
    if (!isValid || submitting.value) {
        return
    }
    try {
        // Raised before the call so the fields and the button are disabled while it runs.
        submitting.value = true
        val result = AuthManager.shared.resetPassword(email, emailCode, passwordState.value)
        if (result.isFailure) {
            // A failed result is rethrown; one without a cause gets a generic exception.
            throw result.exceptionOrNull() ?: Exception("Unknown error occurred")
        }
        onResetSuccess()
    } finally {
        // Runs after success, after a failed result is rethrown, or after the call itself throws,
        // so the form is re-enabled in every case; any exception still propagates to the caller.
        submitting.value = false
    }
}
