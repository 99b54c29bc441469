/*
 * Renders the verification code screen: a title, a line showing the phone after a fixed +86
 * prefix, a code field and a resend text. Two constructors store their arguments in shared untyped
 * slots and set caseId, and invoke casts the slots back to the types that constructor stored. Case
 * 0 builds its own actions: the field gets a LaunchVerifyAction, and resend launches a
 * VerifyCodeCoroutine in the given scope. Case 1 takes the field action and the resend action as
 * ready lambdas.
 */
package app.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selvedex.macaron.ui.components.TemplateComponents.showVerificationCodeField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One class backs the phone code step's bodies (0 binding, 1 sign-in); caseId picks which one is
// rendered. Case 2 (another version's profile editor) stays out of the build in PhoneBindProfileCase.kt.
@Suppress("UNCHECKED_CAST")
class PhoneBindLambda {
    /**
     * Each branch reads the slots only through casts that mirror its constructor's assignments. If
     * a constructor stores a different type in a slot, the matching cast here fails at runtime
     * with ClassCastException.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        when (caseId) {
            0 -> {
                // In case 0 every slot holds the value its name describes, as the first
                // constructor assigns them.
                val phone = phoneState as State<String>
                val code = codeState as MutableState<String>
                val coroutineScope = scope as CoroutineScope
                val verified = onVerified as () -> Unit
                val sending = sendingState as MutableState<Boolean>
                val canResend = resendState as MutableState<Boolean>
                val remaining = countdown as MutableIntState
                Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 24.dp)) {
                    Spacer(Modifier.height(36.dp))
                    Text(
                        "请输入验证码",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Color(0xFF000000),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "短信已发送至 +86 ${phone.value}",
                        modifier = Modifier.padding(bottom = 48.dp),
                        color = Color(0xFF000000).copy(alpha = 0.5f),
                        fontSize = 16.sp,
                    )
                    // A new LaunchVerifyAction is built on each recomposition from the code state,
                    // scope, callback, sending flag and phone. Typing writes straight into the
                    // code state.
                    showVerificationCodeField(
                        code.value,
                        { code.value = it },
                        Modifier.fillMaxWidth(),
                        false,
                        true,
                        LaunchVerifyAction(code, coroutineScope, verified, sending, phone),
                    )
                    Spacer(Modifier.height(16.dp))
                    // While canResend is false the label shows the remaining seconds from the
                    // countdown, for example 30 gives "30s后重发".
                    Text(
                        if (canResend.value) "重发" else "${remaining.intValue}s后重发",
                        modifier = Modifier.clickable(
                            enabled = canResend.value,
                            onClick = { coroutineScope.launch(block = VerifyCodeCoroutine(phone, remaining, canResend, 0)) },
                        ),
                        color = Color(0xFF000000).copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        textDecoration = if (canResend.value) TextDecoration.Underline else null,
                    )
                }
            }
            1 -> {
                // Case 1 reuses slots under other names: phoneState holds verifyState, resendState
                // the field action, scope the resend action, onVerified the phone, and
                // sendingState the resend flag.
                val verifyState = phoneState as MutableState<*>
                val actionRunner = resendState as () -> Unit
                val resendAction = scope as () -> Unit
                val phone = onVerified as State<String>
                val code = codeState as MutableState<String>
                val canResend = sendingState as State<Boolean>
                val remaining = countdown as MutableIntState
                Column(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 24.dp)) {
                    Spacer(Modifier.height(36.dp))
                    Text(
                        "请输入验证码",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Color(0xFF000000),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "短信已发送至 +86 ${phone.value}",
                        modifier = Modifier.padding(bottom = 48.dp),
                        color = Color(0xFF000000).copy(alpha = 0.5f),
                        fontSize = 16.sp,
                    )
                    showVerificationCodeField(
                        code.value,
                        { code.value = it },
                        Modifier.fillMaxWidth(),
                        false,
                        true,
                        actionRunner,
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        if (canResend.value) "重发" else "${remaining.intValue}s后重发",
                        modifier = if (canResend.value) Modifier.clickable { resendAction() } else Modifier,
                        color = if (canResend.value) Color.Black.copy(alpha = 0.5f)
                        else Color(0xFF000000).copy(alpha = 0.3f),
                        fontSize = 14.sp,
                        textDecoration = if (canResend.value) TextDecoration.Underline else null,
                    )
                }
            }
        }
    }

    /**
     * Set once by the constructor and never changed, so one instance always renders the same case.
     */
    private val caseId: Int

    /**
     * The slots are typed Any? so both constructors can store values of different types in the
     * same fields.
     */
    private val phoneState: Any?

    private val codeState: Any?

    private val scope: Any?

    private val onVerified: Any?

    private val sendingState: Any?

    private val resendState: Any?

    private val countdown: Any?

    constructor(phoneState: State<String>, codeState: MutableState<String>, scope: CoroutineScope, onVerified: () -> Unit, sendingState: MutableState<Boolean>, resendState: MutableState<Boolean>, countdown: MutableIntState) {
        // The first constructor stores each argument in the slot of the same name.
        caseId = 0
        this.phoneState = phoneState
        this.codeState = codeState
        this.scope = scope
        this.onVerified = onVerified
        this.sendingState = sendingState
        this.resendState = resendState
        this.countdown = countdown
    }

    constructor(verifyState: MutableState<*>, actionRunner: () -> Unit, resendAction: () -> Unit, phoneState: State<String>, codeState: MutableState<String>, canResendState: MutableState<Boolean>, countdown: MutableIntState) {
        caseId = 1
        // The second constructor fills the slots crosswise. This mapping must stay in step with
        // the casts in the case 1 branch.
        this.phoneState = verifyState
        this.resendState = actionRunner
        this.scope = resendAction
        this.onVerified = phoneState
        this.codeState = codeState
        this.sendingState = canResendState
        this.countdown = countdown
    }
}
