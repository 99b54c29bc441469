/*
 * Draws the input part of a password reset: a title, a new-password field and a confirmation
 * field, each with its own show/hide toggle, plus a hint under the confirmation while it
 * disagrees. The screen composable owns every MutableState passed in and recomputes isValid and
 * suppressErrors from them. Typing here writes into that shared state, which recomposes the
 * screen, which then builds a fresh instance with the new flags. Pressing Done on the confirmation
 * field calls the same submitResetPassword as the screen's button, with the same guards.
 */
package app.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SearchTextField
import app.auth.model.ChannelInfo

// Body of the reset-password screen: new password, its confirmation and a mismatch hint.
internal class ResetPasswordContent(
    val suppressErrors: Boolean,
    val passwordState: MutableState<String>,
    val passwordVisible: MutableState<Boolean>,
    val submitting: MutableState<Boolean>,
    val confirmState: MutableState<String>,
    val scope: ChannelInfo,
    val isValid: Boolean,
    val email: String,
    val emailCode: String,
    val onResetSuccess: Function0<Unit>,
    val confirmVisible: MutableState<Boolean>,
) {
    /**
     * Called as an operator right after construction with the Scaffold's padding, so the Boolean
     * and String fields hold the values from the last recomposition, while the MutableState fields
     * stay live.
     */
    @Composable
    public operator fun invoke(paddingValues: PaddingValues) {
        // Scaffold padding is applied first so the content clears the top and bottom bars, and the
        // 24dp side margin is added inside it.
        Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 24.dp)) {
            Spacer(modifier = Modifier.height(height = 36.dp))
            Text(text = stringResource(StringKey.AuthPageResetYourPassword), modifier = Modifier.padding(bottom = 36.dp), color = Color(color = 4281545523), fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // Edits go straight into the shared passwordState. The eye button flips
            // passwordVisible, which both swaps the icon and removes the masking transformation.
            // Only this field is passed autoFocus, and like the confirmation field it is disabled
            // while submitting is true.
            SearchTextField(value = passwordState.value, onValueChange = { value: String -> passwordState.value = value }, label = stringResource(StringKey.AuthPageEnterPassword), modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next), trailingIcon = { IconButton(onClick = { val newValue = !passwordVisible.value
                passwordVisible.value = newValue }) { Icon(imageVector = if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff, contentDescription = null) } }, visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(), enabled = !submitting.value, autoFocus = true)
            // "Done" on the confirmation field submits the reset.
            SearchTextField(value = confirmState.value, onValueChange = { value: String -> confirmState.value = value }, label = stringResource(StringKey.AuthPageReEnterPassword), modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { scope.execute { submitResetPassword(isValid, email, emailCode, onResetSuccess, submitting, passwordState) } }), trailingIcon = { IconButton(onClick = { val newValue = !confirmVisible.value
                confirmVisible.value = newValue }) { Icon(imageVector = if (confirmVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff, contentDescription = null) } }, isError = confirmState.value.length > 0 && !suppressErrors, visualTransformation = if (confirmVisible.value) VisualTransformation.None else PasswordVisualTransformation(), enabled = !submitting.value)
            // This uses the same condition as the confirmation field's isError, so the red outline
            // and this text appear and disappear together. With password abc123, typing abc12
            // shows both, and finishing abc123 sets suppressErrors and hides them. An empty
            // confirmation never shows the hint.
            if (confirmState.value.length > 0 && !suppressErrors) {
                Text(text = stringResource(StringKey.AuthPageTwoPasswordsAreInconsistent), modifier = Modifier.padding(top = 8.dp), color = Color(color = 4292030255), fontSize = 14.sp)
            }
        }
    }
}
