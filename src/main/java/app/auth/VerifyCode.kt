/*
 * Coroutine body that sends the bind-phone verification code by calling sendBindPhoneCode with the
 * phone number, countdown and sent-flag states it was built with; both kinds make that same call.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * 发送绑定手机验证码的协程任务
 */
class VerifyCodeCoroutine(
    private val phoneNumber: State<String>,
    private val countdownState: MutableIntState,
    private val isVerifyCodeSent: MutableState<Boolean>,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> sendBindPhoneCode(phoneNumber, countdownState, isVerifyCodeSent)
            else -> sendBindPhoneCode(phoneNumber, countdownState, isVerifyCodeSent)
        }
    }
}
