package app.auth

import android.graphics.Bitmap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.ActionRunner
import app.home.banner.ClickActionHandler
import app.compose.ComposableLambda3
import app.dispatch.DispatchingFunction
import app.input.CodeInputHandler
import app.profile.ProfileAvatarSection
import app.settings.ProfileEditUiState
import app.profile.ProfileNicknameField
import app.profile.ProfileSaveButton
import com.selvedex.macaron.ui.components.showVerificationCodeField
import kotlinx.coroutines.CoroutineScope

// One class backs three screen bodies; caseId picks which one is rendered.
@Suppress("UNCHECKED_CAST")
class PhoneBindLambda : ComposableLambda3<PaddingValues> {
    /**
     * Each branch casts the shared slots back to the types its own constructor stored; reading a
     * slot as the wrong type throws ClassCastException on first composition.
     */
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Only the constructors set caseId, to 0, 1 or 2, so the else branch renders the profile
        // editor for 2.
        when (caseId) {
            0 -> {
                // In this case every slot holds what its name says, in the same order as the first
                // constructor.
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
                    // Remembered with no keys, the handler keeps the first code state it received
                    // for as long as this body stays in composition.
                    showVerificationCodeField(
                        code.value,
                        remember { CodeInputHandler(code, 5) },
                        Modifier.fillMaxWidth(),
                        false,
                        true,
                        VerifyCodeClick(code, coroutineScope, verified, sending, phone),
                    )
                    Spacer(Modifier.height(16.dp))
                    // Taps are ignored while the countdown runs, and the label then shows the
                    // seconds left, for example "42s后重发".
                    Text(
                        if (canResend.value) "重发" else "${remaining.intValue}s后重发",
                        modifier = Modifier.clickable(
                            enabled = canResend.value,
                            onClick = ResendCodeClick(0, coroutineScope, phone, remaining, canResend),
                        ),
                        color = Color(0xFF000000).copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        textDecoration = if (canResend.value) TextDecoration.Underline else null,
                    )
                }
            }
            1 -> {
                // Here the slot names do not match their contents: the verify state sits in
                // phoneState, the runner in resendState, the resend action in scope, the phone in
                // onVerified and the resend flag in sendingState.
                val verifyState = phoneState as MutableState<*>
                val actionRunner = resendState as ActionRunner
                val resendAction = scope as ClickActionHandler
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
                    // The code handler is rebuilt only when the verify state or the runner
                    // changes, never when the typed code changes.
                    showVerificationCodeField(
                        code.value,
                        remember { CodeInputHandler(code, 7) },
                        Modifier.fillMaxWidth(),
                        false,
                        true,
                        remember(verifyState, actionRunner) { ClickActionHandler(actionRunner, code, verifyState, 3) },
                    )
                    Spacer(Modifier.height(16.dp))
                    // While the countdown runs, no clickable modifier is attached at all, and the
                    // label is drawn at 0.3 alpha instead of 0.5.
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
            else -> {
                // The third constructor stores the caller's modifier in phoneState, the UI state
                // in codeState, the bitmap in sendingState, the back callback in onVerified, the
                // view model in resendState, the dispatcher in scope and the save action in
                // countdown.
                val modifier = phoneState as Modifier
                val freshUser = codeState as ProfileEditUiState
                val cropped = sendingState as Bitmap?
                val onBack = onVerified as () -> Unit
                val viewModel = resendState as AccountViewModel
                val dispatch = scope as DispatchingFunction
                val saveAction = countdown as ClickActionHandler
                // The caller's modifier is applied first, so its size or padding takes effect
                // before fillMaxSize and the scaffold padding.
                Box(modifier.fillMaxSize().padding(paddingValues)) {
                    Column(
                        Modifier.fillMaxSize()
                            .imePadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 24.dp)
                            .padding(top = 32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        ProfileAvatarSection(
                            freshUser.avatarUrl,
                            cropped,
                            onBack,
                            viewModel,
                            Modifier.padding(bottom = 32.dp),
                        )
                        Spacer(Modifier.height(12.dp))
                        ProfileNicknameField(freshUser.nickname, dispatch, Modifier.padding(bottom = 24.dp))
                        Spacer(Modifier.weight(1f))
                        // Saving is allowed for a non-blank nickname that changed, or when the avatar changed.
                        val canSave = if (!freshUser.isSaving && !freshUser.nickname.isBlank()) {
                            // Both sides are trimmed, so " Ann " against "Ann" counts as unchanged
                            // and only a changed avatar enables saving. A blank nickname or a save
                            // in progress disables saving even when the avatar changed.
                            freshUser.nickname.trim() != freshUser.originalNickname.trim() || freshUser.avatarChanged
                        } else {
                            false
                        }
                        ProfileSaveButton(
                            freshUser.isSaving,
                            canSave,
                            saveAction,
                            Modifier.fillMaxWidth().padding(bottom = 14.dp),
                        )
                    }
                }
            }
        }
    }

    /**
     * This is set once by a constructor and never changed, so an instance always renders the same
     * body.
     */
    private val caseId: Int

    /**
     * These slots are typed Any? because each constructor stores different kinds of values in
     * them.
     */
    private val phoneState: Any?

    private val codeState: Any?

    private val scope: Any?

    private val onVerified: Any?

    private val sendingState: Any?

    private val resendState: Any?

    private val countdown: Any?

    constructor(phoneState: MutableState<String>, codeState: MutableState<String>, scope: CoroutineScope, onVerified: () -> Unit, sendingState: MutableState<Boolean>, resendState: MutableState<Boolean>, countdown: MutableIntState) {
        caseId = 0
        this.phoneState = phoneState
        this.codeState = codeState
        this.scope = scope
        this.onVerified = onVerified
        this.sendingState = sendingState
        this.resendState = resendState
        this.countdown = countdown
    }

    /**
     * The mapping of arguments to slots here must stay in step with the casts in case 1 of invoke.
     */
    constructor(verifyState: MutableState<*>, actionRunner: ActionRunner, resendAction: ClickActionHandler, phoneState: MutableState<String>, codeState: MutableState<String>, canResendState: MutableState<Boolean>, countdown: MutableIntState) {
        caseId = 1
        this.phoneState = verifyState
        this.resendState = actionRunner
        this.scope = resendAction
        this.onVerified = phoneState
        this.codeState = codeState
        this.sendingState = canResendState
        this.countdown = countdown
    }

    /**
     * The mapping of arguments to slots here must stay in step with the casts in the else branch
     * of invoke.
     */
    constructor(modifier: Modifier, freshUser: ProfileEditUiState, cropped: Bitmap?, onBack: () -> Unit, viewModel: AccountViewModel, dispatch: DispatchingFunction, saveAction: ClickActionHandler) {
        caseId = 2
        this.phoneState = modifier
        this.codeState = freshUser
        this.sendingState = cropped
        this.onVerified = onBack
        this.resendState = viewModel
        this.scope = dispatch
        this.countdown = saveAction
    }
}
