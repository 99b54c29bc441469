package app.settings

import com.selvedex.macaron.shared.managers.AuthState

/**
 * Coroutine bodies of the account view model that keep the user info in sync with the auth state.
 */
internal class AuthSyncSuspendLambda(val variant: Int, val viewModel: AccountViewModel) {
    suspend fun run() {
        when (variant) {
            0 -> {
                val loadUser = viewModel
                val authManager = loadUser.authManager
                try {
                    val build = loadUser._uiState
                    build.value = build.value.copy(isLoading = true)
                    val authState = authManager.authState.value
                    // Only authenticated and beginner users refresh user info. Other states skip
                    // straight to loadUserInfo.
                    if (authState == AuthState.AUTHENTICATED || authState == AuthState.BEGINNER) {
                        authManager.updateUserInfo()
                    }
                } catch (e: Exception) {
                    // A failed refresh is ignored; the cached user info is reloaded below.
                }

                // This runs even when the refresh throws.
                loadUser.loadUserInfo()
            }
            else -> {
                // collect on a StateFlow never returns, so this branch stays suspended until its
                // scope is cancelled.
                viewModel.authManager.authState.collect { viewModel.loadUserInfo() }
            }
        }
    }
}
