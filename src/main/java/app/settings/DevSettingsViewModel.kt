package app.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.UpdateManager
import app.modal.ToastHelper
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.UserSettingsManager
import com.selvedex.macaron.shared.utils.FeatureToggle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model of the settings page (SettingsScreen). The coroutine bodies live in
 * SettingsInitSuspendLambda, authSyncCoroutine, setLanguageCoroutine and logoutCoroutine, and the
 * dialog flags in SettingsActionUpdater.
 */
class DevSettingsViewModel(
    internal val authManager: AuthManager = AuthManager.shared,
    internal val stringManager: StringManager = StringManager,
    internal val environmentManager: EnvironmentManager = EnvironmentManager.shared
) : ViewModel() {

    internal val _uiState = MutableStateFlow(
        SettingsUiState(
            userInfo = null,
            currentLanguage = "",
            appVersion = "",
            isLoading = false,
            errorMessage = null,
            showSignOutDialog = false,
            showLanguageSelector = false,
            supportedLanguages = emptyList(),
            showDeveloperOptions = false,
            isDeveloperModeEnabled = false,
            isFeedbackEnabled = false,
            showDeveloperModeToast = false
        )
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        // Both collectors run for the view model's lifetime: a sign-in, sign-out or language
        // change refreshes the page.
        authSyncCoroutine(this, 1)
        authSyncCoroutine(this, 2)
    }

    /** Version label, language list and label, user info and feature toggles. */
    fun loadSettings() {
        viewModelScope.launch { SettingsInitSuspendLambda(3, this@DevSettingsViewModel).invokeSuspend() }
    }

    /** On every resume: fetches the user info again, then reloads the feature toggles. */
    fun refresh() {
        viewModelScope.launch { SettingsInitSuspendLambda(0, this@DevSettingsViewModel).invokeSuspend() }
    }

    /** The user info from the auth state, and the current language label. */
    fun refreshAppState() {
        viewModelScope.launch { SettingsInitSuspendLambda(4, this@DevSettingsViewModel).invokeSuspend() }
        refreshLanguageLabel(this)
    }

    fun loadFeatureToggles() {
        _uiState.value = _uiState.value.copy(
            isDeveloperModeEnabled = FeatureToggle.isDeveloperModeEnabled(),
            isFeedbackEnabled = FeatureToggle.isProjectListMenuFeedbackEnabled()
        )
    }

    /** Shows the error as a toast, then clears it. */
    fun clearError() {
        _uiState.value.errorMessage?.let { ToastHelper.show(it) }
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun onDeveloperModeToastShown() {
        _uiState.value = _uiState.value.copy(showDeveloperModeToast = false)
    }

    /** Puts the user id on the clipboard and confirms with a toast. */
    fun copyUserId(context: Context) {
        val userId = _uiState.value.userInfo?.userId ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("user_id", userId))
        ToastHelper.show(stringManager.getString(StringKey.SettingsPageCopied))
    }

    /** Opens the app's page in the store. */
    fun rateApp(context: Context) {
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickSettingsRateApp)
        UpdateManager.openAppStore(context)
    }

    fun showLanguageSelector() = SettingsActionUpdater(0, this).invoke()

    fun showSignOutDialog() = SettingsActionUpdater(1, this).invoke()

    fun signOut() = SettingsActionUpdater(2, this).invoke()

    fun dismissSignOutDialog() = SettingsActionUpdater(3, this).invoke()

    fun dismissLanguageSelector() = SettingsActionUpdater(4, this).invoke()

    /** Applies the language code here and saves it as the user's language on the server. */
    fun selectLanguage(language: String) {
        setLanguageCoroutine(this, language)
        viewModelScope.launch { UserSettingsManager.shared.setLanguage(language) }
    }

    companion object {
        /** The label shows the native name of the saved language ("System" when none is chosen). */
        fun refreshLanguageLabel(viewModel: DevSettingsViewModel) {
            viewModel._uiState.value = viewModel._uiState.value.copy(
                currentLanguage = viewModel.stringManager.getCurrentLanguageNativeName()
            )
        }
    }
}
