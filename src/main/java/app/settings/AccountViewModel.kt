/*
 * Keeps the account settings screen state in one state flow and in step with the auth manager.
 * Construction starts two coroutines: one collects every auth state change and one refreshes the
 * user once. Both end in loadUserInfo, so the info is reloaded after sign-in, sign-out or a
 * refresh.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.StorageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Account Settings ViewModel
 *
 */
class AccountViewModel(
    internal val authManager: AuthManager = AuthManager.shared,
    storageManager: StorageManager = StorageManager.shared,
    internal val environmentManager: EnvironmentManager = EnvironmentManager.shared
) : ViewModel() {

    /**
     * Starts with no user, an empty version string and every flag off; the coroutine bodies in
     * this package write to it directly, which is why it is internal.
     */
    internal val _uiState = MutableStateFlow(AccountSettingsUiState(null, "", false, null, false, false))
    val uiState: StateFlow<AccountSettingsUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            AuthSyncSuspendLambda(1, this@AccountViewModel).run()
        }

        viewModelScope.launch {
            AuthSyncSuspendLambda(0, this@AccountViewModel).run()
        }
    }

    fun loadUserInfo() {
        viewModelScope.launch {
            AccountSettingsSuspendLambda(3, this@AccountViewModel).invokeSuspend()
        }
    }
}
