/*
 * Runs one of two no-argument referral actions by mode. Mode 0 opens a link through UrlLauncher
 * with the view model's context. Any other mode clears the error, sets the status to LOADING, and
 * launches RewardLoader in viewModelScope.
 */
package app.invitation

import androidx.lifecycle.viewModelScope
import app.utils.UrlLauncher
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.launch

class ReferralViewModelAction(val viewModel: ReferralViewModel, val mode: Int) : Function0<Unit> {
    override fun invoke() {
        if (mode == 0) {
            UrlLauncher.open(viewModel.context)
        } else {
            viewModel._uiState.value = viewModel._uiState.value.copy(
                errorMessage = null,
                referralCodeStatus = ReferralCodeStatus.LOADING
            )
            viewModel.viewModelScope.launch(block = RewardLoader(viewModel, null, 0))
        }
    }
}
