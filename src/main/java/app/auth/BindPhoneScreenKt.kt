/*
 * Drives the phone-binding verification screen: it sends a bind-phone code when the screen first
 * appears, runs a one-second resend countdown, and lays out bars and content that share the same
 * phone, code, sending and countdown state. The countdown effect and sendBindPhoneCode interact
 * only through countdown and isResendEnabled, so the timer restarts whenever isResendEnabled
 * returns to false.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.auth2.BindPhoneViewModel
import app.modal.ToastHelper
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.models.VerificationType
import kotlinx.coroutines.delay

@Composable
fun BindPhoneScreen(viewModel: BindPhoneViewModel, onBindingSuccess: () -> Unit) {
    val phoneNumber = viewModel.phone.collectAsState()
    val verificationCode = remember { mutableStateOf("") }
    // Starts at 59 so the timer runs before the first send returns; a successful send raises it to
    // 60.
    val countdown = remember { mutableIntStateOf(59) }
    val isResendEnabled = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on isResendEnabled, so the effect is relaunched each time the flag changes; when it
    // flips back to false the loop resumes from whatever countdown then holds, so countdown must
    // be reset first.
    LaunchedEffect(isResendEnabled.value) {
        // Counts the resend timer down once per second until resending is allowed again
        if (!isResendEnabled.value) {
            while (countdown.intValue > 0) {
                delay(1000)
                countdown.intValue -= 1
            }
            // If countdown is already 0 when the effect starts, the loop is skipped and resending
            // is enabled at once.
            isResendEnabled.value = true
        }
    }

    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition, with isResendEnabled passed as the sending
        // argument.
        sendBindPhoneCode(
            phoneNumber = phoneNumber,
            countdown = countdown,
            sending = isResendEnabled
        )
    }

    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = {
            PhoneBindTopBar(
                title = ""
            )
        },
        bottomBar = {
            PhoneBindBottomBar(
                phoneNumber = phoneNumber,
                verificationCode = verificationCode,
                sending = sending,
                coroutineScope = coroutineScope,
                onBindingSuccess = onBindingSuccess
            )
        },
        containerColor = Color.White,
        content = { padding ->
            PhoneBindContent(
                padding = padding,
                phoneNumber = phoneNumber,
                verificationCode = verificationCode,
                sending = sending,
                countdown = countdown,
                isResendEnabled = isResendEnabled,
                coroutineScope = coroutineScope,
                onLoginSuccess = onBindingSuccess
            )
        }
    )
}

suspend fun sendBindPhoneCode(
    phoneNumber: State<String>,
    countdown: MutableIntState,
    sending: MutableState<Boolean>
) {
    val result =
        AuthManager.shared
            .sendPhoneCode(phoneNumber.value, "China (PRC)" , VerificationType.BIND_PHONE)
    // Success sets countdown to 60 and clears the passed flag, which restarts a finished
    // countdown; failure only shows a toast and leaves the timer state untouched.
    result.onSuccess {
        countdown.intValue = 60
        sending.value = false
    }.onFailure { error ->
        ToastHelper.show(error.message ?: "")
    }
}
