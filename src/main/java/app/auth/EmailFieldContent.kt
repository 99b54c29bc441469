/*
 * Renders a single-line email input bound to the caller's email state. It is disabled while a
 * check runs, and the keyboard's Done action starts the check.
 */
package app.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SimpleTextField

@Composable
fun EmailFieldContent(
    email: MutableState<String>,
    isLoading: MutableState<Boolean>,
    isEmailValid: Boolean,
    onCheckEmail: () -> Unit
) {
    // Each keystroke writes straight into the caller's state, so the parent recomposes and
    // recomputes whether the address is valid.
    SimpleTextField(
        value = email.value,
        onValueChange = { email.value = it },
        placeholderText = stringResource(StringKey.AuthPageEmail),
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            if (isEmailValid && !isLoading.value) onCheckEmail()
        }),
        enabled = !isLoading.value,
        singleLine = true
    )
}
