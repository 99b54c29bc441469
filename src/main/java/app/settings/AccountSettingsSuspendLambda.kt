package app.settings

import com.selvedex.macaron.shared.config.AppVersion

/**
 * Coroutine body of AccountViewModel.loadUserInfo: copies the signed-in user's account details
 * and the app version into the state. With no signed-in user, userInfo becomes null.
 */
internal class AccountSettingsSuspendLambda(val variant: Int, val viewModel: AccountViewModel) {
    suspend fun invokeSuspend() {
        val build = viewModel._uiState
        val user = viewModel.authManager.currentUserProfile
        build.value = build.value.copy(
            userInfo = user?.let { AccountUserInfo(it.id, it.username, it.email, it.phone, it.phoneRegion) },
            appVersion = AppVersion.versionName,
            isLoading = false
        )
    }
}
