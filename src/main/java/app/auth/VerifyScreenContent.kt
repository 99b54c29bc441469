/*
 * Draws the body of the code screen from state owned by the caller: a heading, the email the code
 * went to, the code field and a resend row. It reads the shared state holders on each composition.
 * Edits written by the field and flag changes made by the send and verify actions therefore redraw
 * it. The only state it writes itself is codeState; sending and verifying go through the two
 * lambdas it was given.
 */
package app.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SimpleTextField

/**
 * Holds references to the caller's state holders, so the screen and its actions read and write the
 * same values.
 */
class VerifyScreenContent(
    private val email: String,
    private val onVerifyClick: () -> Unit,
    private val codeState: MutableState<String>,
    private val isVerifying: MutableState<Boolean>,
    private val sendCode: () -> Unit,
    private val canResend: MutableState<Boolean>,
    private val isSending: MutableState<Boolean>,
    private val countdown: MutableIntState,
) {
    /**
     * Called with the Scaffold's inner padding so that the body clears the top and bottom bars.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The Scaffold padding is applied first, then a fixed 24 dp side margin is added inside
        // it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 24.dp),
        ) {
            Spacer(modifier = Modifier.height(36.dp))

            Text(
                text = stringResource(StringKey.AuthPageConfirmYourEmail),
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color(0xFF333333),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )

            // The prompt and the email are two separate lines, both in half-opacity black, with
            // only 4 dp between them.
            Text(
                text = stringResource(StringKey.AuthPagePleaseEnterTheCodeWeSentTo),
                modifier = Modifier.padding(bottom = 4.dp),
                color = Color(0xFF000000).copy(alpha = 0.5f),
                fontSize = 18.sp,
            )
            Text(
                text = email,
                modifier = Modifier.padding(bottom = 24.dp),
                color = Color(0xFF000000).copy(alpha = 0.5f),
                fontSize = 18.sp,
            )

            // Every edit goes straight into codeState, while onVerifyClick runs only on the
            // keyboard's Done action. An empty field is not flagged as an error; one to five
            // characters are.
            SimpleTextField(
                value = codeState.value,
                onValueChange = { codeState.value = it },
                placeholderText = stringResource(StringKey.AuthPageCode),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onVerifyClick() }),
                enabled = !isVerifying.value,
                isError = codeState.value.isNotEmpty() && codeState.value.length < 6,
            )

            Row(modifier = Modifier.fillMaxWidth()) {
                // The clickable resend button appears only when canResend is true and
                // isSending is false; every other combination shows a grey label that
                // cannot be tapped.
                if (canResend.value && !isSending.value) {
                    // Tapping starts a new send, which clears canResend at once and so swaps this
                    // button back to the grey countdown label.
                    TextButton(
                        onClick = sendCode,
                        enabled = !isVerifying.value && !isSending.value,
                    ) {
                        Text(text = stringResource(StringKey.AuthPageResend))
                    }
                } else {
                    // With isSending true the label shows the plain resend text but
                    // stays inert.
                    val textResendStr = if (isSending.value) {
                        stringResource(StringKey.AuthPageResend)
                    } else {
                        // The remaining seconds are appended in parentheses: with 42 left the
                        // label ends in "(42s)". It shows "(0s)" for the moment before the
                        // countdown effect sets canResend.
                        stringResource(StringKey.AuthPageResendIn) + "(${countdown.intValue}s)"
                    }
                    // Shown in lighter, smaller text than the prompts and with no click handler,
                    // so it cannot trigger a send.
                    Text(
                        text = textResendStr,
                        modifier = Modifier.padding(16.dp),
                        color = Color(0xFF000000).copy(alpha = 0.3f),
                        fontSize = 14.sp,
                    )
                }
            }
        }
    }
}
