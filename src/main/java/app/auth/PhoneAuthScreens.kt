/*
 * Compose screens for the two-step phone flows, sign-in and phone binding. The number step is
 * shared: PhoneNumberStep reads the number from the view model's StateFlow, seeds a local
 * TextFieldValue once, lets the caller's content lay out the field, and enables Next only for a
 * complete number. PhoneVerifyScreen sends a code on entry, drives the resend countdown with a
 * self-restarting effect, and verifies through VerifyCodeAction, using the view model's
 * loadingState as its single busy flag. The bind-phone code step is split into a top bar, a bottom
 * bar and a body that share the code and sending states passed in by the caller.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.auth2.BindPhoneViewModel
import app.auth2.PhoneAuthViewModel
import app.auth2.sendPhoneCode
import app.modal.ToastHelper
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.models.VerificationType
import com.selvedex.macaron.ui.components.AuthTopBar
import com.selvedex.macaron.ui.components.BottomActionContainer
import com.selvedex.macaron.ui.components.PrimaryButton
import com.selvedex.macaron.ui.components.TemplateComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A mainland mobile number, typed without the +86 prefix: 11 digits. */
private fun isPhoneNumberComplete(phone: String): Boolean = phone.length == 11 && phone.all { it.isDigit() }

/** Phone sign-in, step 1 (route phone_auth): the +86 number; [onNext] opens the code step. */
@Composable
fun PhoneAuthScreen(viewModel: PhoneAuthViewModel, onBackClick: () -> Unit, onNext: () -> Unit) {
    // PhoneAuthScreen and BindPhoneAuthScreen differ only in their view model type and the content
    // composable they pass in.
    PhoneNumberStep(viewModel.phone, onBackClick, onNext) { paddingValues, focusRequester, phoneNumber, canSubmit ->
        PhoneLoginContent(paddingValues, focusRequester, phoneNumber, canSubmit, viewModel)
    }
}

/** Bind phone, step 1 (route bind_phone_auth): the +86 number; [onNext] opens the code step. */
@Composable
fun BindPhoneAuthScreen(viewModel: BindPhoneViewModel, onBackClick: () -> Unit, onNext: () -> Unit) {
    PhoneNumberStep(viewModel.phone, onBackClick, onNext) { paddingValues, focusRequester, phoneNumber, canSubmit ->
        BindPhoneContent(paddingValues, focusRequester, phoneNumber, canSubmit, viewModel)
    }
}

/** The number step both flows share: top bar, [content] with the number field, and the Next button. */
@Composable
private fun PhoneNumberStep(
    phoneFlow: StateFlow<String>,
    onBackClick: () -> Unit,
    onNext: () -> Unit,
    content: @Composable (PaddingValues, FocusRequester, MutableState<TextFieldValue>, Boolean) -> Unit
) {
    val phone = phoneFlow.collectAsState()
    // Seeded once from the flow with the cursor at the end; for example, "1380013" gives
    // TextRange(7). remember has no key, so later changes of the flow do not reseed it.
    val phoneNumber = remember { mutableStateOf(TextFieldValue(phone.value, TextRange(phone.value.length))) }
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Validity follows the flow's value, not the local field, so Next only turns on once the
    // content's edits reach the view model. A 10-digit value such as "1380013800" keeps it off;
    // eleven digits turn it on.
    val canSubmit = isPhoneNumberComplete(phone.value)
    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = { AuthTopBar(onBackClick = onBackClick) },
        bottomBar = {
            BottomActionContainer {
                // The keyboard is hidden before navigating. When no controller is available, only
                // onNext runs.
                PrimaryButton(
                    text = stringResource(StringKey.AuthPageContinueNext),
                    onClick = {
                        keyboardController?.hide()
                        onNext()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSubmit
                )
            }
        },
        containerColor = Color.White
    ) { paddingValues ->
        content(paddingValues, focusRequester, phoneNumber, canSubmit)
        // in the content (laid out after this function's own composition), once the field holding the requester is in
        LaunchedEffect(Unit) { focusRequester.requestFocus() }
    }
}

/**
 * Phone sign-in, step 2 (route phone_verify): sends the code on entry (60 s before a resend), then
 * signs in with it through loginWithPhone; a failure shows its message.
 */
@Composable
fun PhoneVerifyScreen(viewModel: PhoneAuthViewModel, onBackClick: () -> Unit, onVerifySuccess: () -> Unit) {
    val phone = viewModel.phone.collectAsState()
    val code = remember { mutableStateOf("") }
    val countdown = remember { mutableIntStateOf(60) }
    val canResend = remember { mutableStateOf(false) }
    // The busy flag lives in the view model, so it is shared with sendPhoneCode and loginWithPhone
    // and outlives this screen's composition.
    val isLoading = viewModel.loadingState

    // One request at a time; loginWithPhone and sendPhoneCode clear the flag when they end.
    val sendCode: () -> Unit = {
        if (!isLoading.value) {
            // Raised before launching, so a second call that arrives before the request starts is
            // turned away by the check above.
            isLoading.value = true
            // viewModelScope keeps the request running across recompositions; it is cancelled only
            // when the view model is cleared.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // A successful send restarts the 60 s countdown and hides resend. An error opens
                // resend at once and shows the message.
                sendPhoneCode(
                    viewModel,
                    VerificationType.LOGIN_AND_REGISTER,
                    onSuccess = {
                        countdown.intValue = 60
                        canResend.value = false
                    },
                    onError = { message ->
                        canResend.value = true
                        ToastHelper.show(message)
                    }
                )
            }
        }
    }
    // The code check; the bottom button and PhoneBindLambda receive this same action.
    val verify = VerifyCodeAction(viewModel, code, onVerifySuccess)

    // Runs once when the screen first enters composition, so the first code is sent without a tap.
    LaunchedEffect(Unit) { sendCode() }
    // Keyed on both values, so each decrement restarts the effect and it ticks once a second.
    // Starting from 60, it reaches 0 after about 60 s, and the next run sets canResend. While
    // canResend is true nothing ticks, until a successful send resets both values.
    LaunchedEffect(countdown.intValue, canResend.value) {
        if (!canResend.value) {
            if (countdown.intValue > 0) {
                delay(1000)
                countdown.intValue -= 1
            } else {
                canResend.value = true
            }
        }
    }

    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = { AuthTopBar(onBackClick = onBackClick) },
        bottomBar = {
            BottomActionContainer {
                // Login stays disabled until exactly six characters are typed; its spinner follows
                // the shared loading flag.
                PrimaryButton(
                    text = stringResource(StringKey.AuthPageLogin),
                    onClick = verify,
                    modifier = Modifier.fillMaxWidth(),
                    loading = isLoading.value,
                    enabled = code.value.length == 6
                )
            }
        },
        containerColor = Color.White
    ) { paddingValues ->
        PhoneBindLambda(isLoading, verify, sendCode, phone, code, canResend, countdown)(paddingValues)
    }
}

/** Top bar of the bind-phone code step. */
@Composable
fun PhoneBindTopBar(title: String) {
    // Back pops the router's controller, or does nothing when no controller is set.
    val navController = app.navigation.ProjectRouter.navController
    AuthTopBar(onBackClick = { navController?.popBackStack() })
}

/** Bottom bar of the bind-phone code step: binds the number with the typed code (BindPhoneAction). */
@Composable
fun PhoneBindBottomBar(
    phoneNumber: State<String>,
    verificationCode: MutableState<String>,
    sending: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    onBindingSuccess: () -> Unit,
) {
    BottomActionContainer {
                val code = verificationCode
                val isLoading = sending
                /**
                 * 底部按钮区域
                 */
                val onClick = LaunchVerifyAction(
                    coroutineScope,
                    onBindingSuccess,
                    code,
                    isLoading,
                    phoneNumber
                )
                // Enabled for a six-character code while nothing is being sent. The click is
                // LaunchVerifyAction, built from the scope, the success callback, the code, the
                // sending flag and the phone number.
                PrimaryButton(
                    text = "确定",
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = code.value.length == 6 && !isLoading.value,
                )
    }
}

/** Body of the bind-phone code step: PhoneBindLambda's binding case. */
@Composable
fun PhoneBindContent(
    padding: PaddingValues,
    phoneNumber: State<String>,
    verificationCode: MutableState<String>,
    sending: MutableState<Boolean>,
    countdown: MutableIntState,
    isResendEnabled: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    onLoginSuccess: () -> Unit,
) {
    // Builds PhoneBindLambda from the bind step's state and invokes it at once with the scaffold
    // padding. The arguments are passed in a different order from PhoneVerifyScreen's call.
    PhoneBindLambda(phoneNumber, verificationCode, coroutineScope, onLoginSuccess, sending, isResendEnabled, countdown)(padding)
}
