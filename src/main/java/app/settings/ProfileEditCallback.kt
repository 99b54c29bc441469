package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 账户设置页面的回调，按 id 区分具体操作
 */
class ProfileEditCallback(
    private val viewModel: AccountSettingsViewModel,
    private val id: Int
) : () -> Unit {
    /**
     * Ids 0 and 2 hide the delete dialog, 1 starts deleteAccount in viewModelScope, and any other
     * id shows the dialog.
     */
    override fun invoke() {
        when (id) {
            0 -> viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(showDeleteAccountDialog = false)
            1 -> viewModel.viewModelScope.launch { viewModel.deleteAccount() }
            2 -> viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(showDeleteAccountDialog = false)
            else -> viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(showDeleteAccountDialog = true)
        }
    }
}
