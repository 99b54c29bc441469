/*
 * Gathers several coroutine bodies of the developer settings view model under one class, picked by
 * step, each writing results into the view model's state flow with copy. Step 3 is the full
 * refresh: app state, version text in its own coroutine, language label, supported languages, then
 * feature toggles.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import app.modal.ToastHelper
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.managers.AuthState
import kotlinx.coroutines.launch

/**
 * Coroutine bodies of the developer settings view model; [step] picks which one runs.
 */
internal class SettingsInitSuspendLambda(val step: Int, val viewModel: DevSettingsViewModel) {
    suspend fun invokeSuspend() {
        when (step) {
            0 -> {
                authSyncCoroutine(viewModel, 0)

                viewModel.loadFeatureToggles()
            }
            1 -> {
                ToastHelper.showToast("🎉 Developer mode enabled")
                viewModel._uiState.value = viewModel._uiState.value.copy(isDeveloperModeEnabled = true)
            }
            2 -> {
                val build = viewModel._uiState
                try {
                    val isProduction = viewModel.environmentManager.isProduction
                    val versionName = AppVersion.versionName
                    val versionCode = AppVersion.versionCode
                    // Non-production builds get an alpha- prefix: versionName 1.2.0 and
                    // versionCode 45 give alpha-v1.2.0 (45), while production gives v1.2.0 (45).
                    val versionText = "${if (isProduction) "" else "alpha-"}v$versionName (${versionCode})"
                    build.value = build.value.copy(appVersion = versionText)
                } catch (e: Exception) {
                    build.value = build.value.copy(appVersion = "Unknown")
                }
            }
            3 -> {
                viewModel.refreshAppState()

                // Launched rather than awaited, so the version text may be written after the steps
                // below have run.
                viewModel.viewModelScope.launch {
                    SettingsInitSuspendLambda(2, viewModel).invokeSuspend()
                }

                DevSettingsViewModel.refreshLanguageLabel(viewModel)

                val build = viewModel._uiState
                try {
                    val supportedLanguages = viewModel.stringManager.getSupportedLanguages()
                    build.value = build.value.copy(supportedLanguages = supportedLanguages)
                } catch (e: Exception) {
                    // On failure the previous supported languages stay, and feature toggles are
                    // still loaded below.
                    build.value = build.value.copy(errorMessage = e.message)
                }
                viewModel.loadFeatureToggles()
            }
            4 -> {
                val manager = viewModel.authManager
                val build = viewModel._uiState
                try {
                    build.value = build.value.copy(isLoading = true)

                    val userInfo = when (manager.authState.value) {
                        // Only these three states yield user info; any other auth state, or no
                        // user in the current auth data, sets userInfo to null.
                        AuthState.AUTHENTICATED, AuthState.BEGINNER, AuthState.TEMPORARY_USER -> {
                            val currentAuthData = manager.currentAuthData.value
                            currentAuthData?.user?.let { user ->
                                val dateOnly = try {
                                    // Keeps the first ten characters, the date part of an
                                    // ISO-style timestamp; a string shorter than ten characters
                                    // throws and is kept whole.
                                    user.createdAt.substring(0, 10)
                                } catch (e: Exception) {
                                    user.createdAt
                                }
                                UserInfo(
                                    userId = user.id,
                                    username = user.username,
                                    email = user.email,
                                    avatar = user.avatar,
                                    createdAt = dateOnly
                                )
                            }
                        }
                        else -> null
                    }
                    build.value = build.value.copy(userInfo = userInfo, isLoading = false)
                } catch (e: Exception) {
                    // The loading flag set above is cleared on failure too, so it is not left on.
                    build.value = build.value.copy(isLoading = false, errorMessage = e.message)
                }
            }
            else -> {
                viewModel.refreshAppState()
            }
        }
    }

}
