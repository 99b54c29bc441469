/*
 * Handles two referral events for a ReferralViewModel, chosen by mode: submitting a referral code
 * and claiming a reward tier. Each path first copies _uiState with isLoading set and errorMessage
 * cleared, then launches a coroutine in viewModelScope to do the work, so the loading state is
 * visible before any request starts.
 */
package app.invitation

import androidx.lifecycle.viewModelScope
import app.coroutine.tasks.SuspendTaskLambda
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus
import com.selvedex.macaron.ui.screens.invitation.ReferralRewardStatus
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.launch

class ReferralActions(val viewModel: ReferralViewModel, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Mode 0 expects a String code; it also resets referralSubmitSuccess and marks the status
        // CLAIMING before ReferralSubmitter runs.
        if (mode == 0) {
            val code = p1 as String
            // Ignore a new submission while a request is still running
            if (!viewModel.uiState.value.isLoading) {
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    isLoading = true, errorMessage = null,
                    referralSubmitSuccess = false,
                    referralCodeStatus = ReferralCodeStatus.CLAIMING
                )
                viewModel.viewModelScope.launch(block = ReferralSubmitter(code, viewModel, null))
            }
        } else {
            val tier = p1 as RewardTier
            // Only tiers whose status is CAN_RECEIVE are tracked and claimed; any other tier is
            // ignored without touching the state.
            if (tier.status == ReferralRewardStatus.CAN_RECEIVE) {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAlmondClaim(tier.targetInviteCount.toInt()))
                viewModel._uiState.value = viewModel._uiState.value.copy(
                    isLoading = true, errorMessage = null
                )
                viewModel.viewModelScope.launch(block = SuspendTaskLambda(viewModel, tier, null, 1))
            }
        }
    }
}
