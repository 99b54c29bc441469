/*
 * Runs as a single coroutine body that first hides the dialog and marks deletion as running, then
 * waits on the auth manager before logging an analytics event and switching the auth state;
 * isDeleting is cleared on the success and the failure path.
 */
package app.settings

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.shared.managers.MixpanelManager

/**
 * Deletes the account, then signs out; failures end up in the error message.
 */
internal class DeleteAccountSuspendLambda(val viewModel: AccountViewModel) {

    suspend fun invokeSuspend() {
        val authManager = viewModel.authManager
        val build = viewModel._uiState
        try {
            build.value = build.value.copy(showDeleteAccountDialog = false, isDeleting = true)

            // getOrThrow turns a failed result into an exception, so the event and state switch
            // are skipped and the catch writes the error.
            authManager.deleteAccount().getOrThrow()

            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickSettingsDeleteAccount)

            authManager.switchAuthState(AuthState.UNAUTHENTICATED)
            build.value = build.value.copy(isDeleting = false)
        } catch (e: Exception) {
            build.value = build.value.copy(
                errorMessage = e.message ?: "Failed to delete account",
                isDeleting = false
            )
        }
    }
}
