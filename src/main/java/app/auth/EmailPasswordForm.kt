/*
 * Renders the password step of email sign-in and submits it. EmailPasswordForm owns the remembered
 * state (typed password, visibility toggle, loading flag) and builds one suspend submit task
 * around emailSignIn. PasswordFormBody draws the field and writes edits back through the same
 * MutableState holders. The bottom button and the keyboard's Done key both run that one task
 * through the ChannelInfo read from ComposeTheme.defaultTheme, so a failure is handled the same
 * way on either path. This function never writes the loading flag itself; emailSignIn is handed it
 * along with the password state.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.locals.ComposeTheme
import app.auth.model.ChannelInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.AuthTopBar
import com.selvedex.macaron.ui.components.BottomActionContainer
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.components.SearchTextField

/**
 * The password step of the email sign-in: with [isRegister] the user sets a password for [prefillEmail]
 * and the verified [code] goes with it; without, the user types the existing password and may go to
 * "forgot password". Both submit through [emailSignIn] and call [onAuthSuccess] when signed in.
 */
@Composable
fun EmailPasswordForm(
    prefillEmail: String,
    code: String?,
    isRegister: Boolean,
    onBack: () -> Unit,
    onAuthSuccess: () -> Unit,
    onForgotPasswordClick: () -> Unit,
) {
    // Each value survives recomposition but is lost when the form leaves composition, so returning
    // to this step starts with an empty, masked password.
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // The screen's action runner: its scope runs the submit task, and a thrown failure goes to its
    // outcome handlers instead of escaping the click.
    val safeAction = ComposeTheme.defaultTheme.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // At least six characters, none of them whitespace: "abc 123" fails, "abc!23" passes.
    val isValidPassword = password.value.length >= 6 && password.value.all { it.isLetterOrDigit() || !it.isWhitespace() }
    // The submit task is rebuilt when validity, email, code, the keyboard controller or onAuthSuccess changes.
    val onSubmit: suspend () -> Any? = remember(isValidPassword, prefillEmail, code, keyboardController, onAuthSuccess) {
        // password and isLoading are not keys, yet the task still sees the latest text because it
        // captures the MutableState holders, not their values. For example, typing "abcdef1" after
        // "abcdef" keeps validity true and reuses the same task, which then reads "abcdef1".
        suspend {
            emailSignIn(isValidPassword, prefillEmail, code, keyboardController, onAuthSuccess, isLoading, password)
        }
    }

    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = { AuthTopBar(onBackClick = onBack) },
        bottomBar = {
            BottomActionContainer {
                // The button stays disabled until the password is valid. The Done key in
                // PasswordFormBody has no such gate, so isValidPassword is also passed into
                // emailSignIn.
                PrimaryButton(
                    text = stringResource(StringKey.AuthPageLogin),
                    onClick = ChannelInfo.createAction(safeAction, onSubmit),
                    modifier = Modifier.fillMaxWidth(),
                    loading = isLoading.value,
                    enabled = isValidPassword
                )
            }
        },
        containerColor = Color.White
    ) { paddingValues ->
        PasswordFormBody(isRegister, password, safeAction, onSubmit, passwordVisible, isLoading, onForgotPasswordClick, Modifier.padding(paddingValues))
    }
}

/**
 * Content of the password step: a title, the password field and, when the password is not a new
 * one, a row with the "forgot password" button.
 */
@Composable
private fun PasswordFormBody(
    isNewPassword: Boolean,
    password: MutableState<String>,
    safeAction: ChannelInfo,
    onSubmit: suspend () -> Any?,
    passwordVisible: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    onForgotPasswordClick: () -> Unit,
    modifier: Modifier,
) {
    // The scaffold's insets arrive in modifier and are applied outside the 24 dp side margin, so
    // the content clears both bars.
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 24.dp)) {
        Spacer(Modifier.height(36.dp))
        // isNewPassword, which is EmailPasswordForm's isRegister, picks between the "set your
        // password" and "confirm your password" titles.
        Text(
            text = stringResource(if (isNewPassword) StringKey.AuthPageSetYourPassword else StringKey.AuthPageConfirmYourPassword),
            modifier = Modifier.padding(bottom = 36.dp),
            color = Color(0xFF333333),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
        // Typing is blocked while a sign-in attempt is loading; Done submits like the button.
        SearchTextField(
            value = password.value,
            onValueChange = { password.value = it },
            label = stringResource(StringKey.AuthPagePassword),
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { safeAction.execute(onSubmit) }),
            trailingIcon = {
                IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    // The icon mirrors passwordVisible: an open eye while the text is shown
                    // plainly, a crossed-out one while it is masked. Tapping flips the same state
                    // that picks the field's visual transformation.
                    Icon(
                        imageVector = if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            enabled = !isLoading.value
        )
        // Recovery is offered only when confirming an existing password, never when setting a new
        // one. Like the field, it is disabled while a sign-in is loading.
        if (!isNewPassword) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                TextButton(onClick = onForgotPasswordClick, enabled = !isLoading.value) {
                    Text(
                        text = stringResource(StringKey.AuthPageForgotPassword),
                        color = Color.Black.copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
    }
}
