/*
 * Wraps the phone-binding submit as a no-argument callback that launches BindPhoneAction on
 * Dispatchers.IO in the given scope, passing it the code, phone number and loading states. The
 * constructor used picks the kind: one launches on every call, the other only for a complete code.
 */
package app.auth

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchVerifyAction private constructor(
    private val kind: Int,
    private val code: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val onBindingSuccess: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val phoneNumber: State<String>
) : () -> Unit {

    /**
     * Code-first argument order builds kind 1, which guards the launch on code length.
     */
    constructor(
        code: MutableState<String>,
        coroutineScope: CoroutineScope,
        onBindingSuccess: () -> Unit,
        isLoading: MutableState<Boolean>,
        phoneNumber: State<String>
    ) : this(1, code, coroutineScope, onBindingSuccess, isLoading, phoneNumber)

    /**
     * Scope-first argument order builds kind 0, which launches on every invoke.
     */
    constructor(
        coroutineScope: CoroutineScope,
        onBindingSuccess: () -> Unit,
        code: MutableState<String>,
        isLoading: MutableState<Boolean>,
        phoneNumber: State<String>
    ) : this(0, code, coroutineScope, onBindingSuccess, isLoading, phoneNumber)

    override fun invoke() {
        when (kind) {
            0 -> launchVerify()
            // 验证码满 6 位时才提交
            else -> if (code.value.length == 6) launchVerify()
        }
    }

    /**
     * Returns right after launching, and the binding work runs in the IO coroutine.
     */
    private fun launchVerify() {
        coroutineScope.launch(
            Dispatchers.IO,
            block = BindPhoneAction(onBindingSuccess, code, isLoading, phoneNumber)
        )
    }
}
