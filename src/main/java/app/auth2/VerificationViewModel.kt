package app.auth2

import androidx.lifecycle.ViewModel
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of a phone verification flow, shared by its two steps (number entry and code check): the
 * number typed without the +86 prefix, and whether a request is running.
 */
open class VerificationViewModel : ViewModel() {
    val phoneState = MutableStateFlow("")
    val phone: StateFlow<String> = phoneState.asStateFlow()
    val loadingState = mutableStateOf(false)

    fun onPhoneNumberChange(value: String) {
        phoneState.value = value
    }
}

/** Phone sign-in (China channel): phone_auth, then phone_verify. */
class PhoneAuthViewModel : VerificationViewModel()

/** Binding a phone after an email sign-in (China channel): bind_phone_auth, then bind_phone_verify. */
class BindPhoneViewModel : VerificationViewModel()
