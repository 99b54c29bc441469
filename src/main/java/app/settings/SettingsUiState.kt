/*
 * Immutable snapshot of the settings screen; SettingsContent reads showSignOutDialog and
 * showLanguageSelector to decide which overlays to draw.
 */
package app.settings

import com.selvedex.macaron.shared.i18n.LanguageInfo

/**
 * Only titleClickCount has a default, zero; every other field must be passed.
 */
data class SettingsUiState(
    val userInfo: UserInfo?,
    val currentLanguage: String,
    val appVersion: String,
    val isLoading: Boolean,
    val errorMessage: String?,
    val showSignOutDialog: Boolean,
    val showLanguageSelector: Boolean,
    val supportedLanguages: List<LanguageInfo>,
    val showDeveloperOptions: Boolean,
    val titleClickCount: Int = 0,
    val isDeveloperModeEnabled: Boolean,
    val isFeedbackEnabled: Boolean,
    val showDeveloperModeToast: Boolean
)
