package app.settings

/**
 * Account Settings UI State
 *
 */
data class AccountSettingsUiState(
    val userInfo: AccountUserInfo?,
    val appVersion: String,
    val isLoading: Boolean,
    val errorMessage: String?,
    val showDeleteAccountDialog: Boolean,
    val isDeleting: Boolean
)
