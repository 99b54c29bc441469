/*
 * Maps an integer id to one account-screen action: ids 0 and 2 hide the delete-account dialog, id
 * 1 launches account deletion in the view model's scope, and any other id shows the dialog.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 账户设置页面的回调，按 id 区分具体操作
 */
class ProfileEditCallback(
    private val viewModel: AccountViewModel,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> viewModel._uiState.value = viewModel._uiState.value.copy(showDeleteAccountDialog = false)
            1 -> viewModel.viewModelScope.launch { DeleteAccountSuspendLambda(viewModel).invokeSuspend() }
            2 -> viewModel._uiState.value = viewModel._uiState.value.copy(showDeleteAccountDialog = false)
            else -> viewModel._uiState.value = viewModel._uiState.value.copy(showDeleteAccountDialog = true)
        }
    }
}
