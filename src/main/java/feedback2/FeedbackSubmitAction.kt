/*
 * Serves as a no-argument callback that, depending on kind, either starts a feedback submission in
 * the view model's scope or returns a new User client built on the shared network manager.
 */
package feedback2

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import kotlinx.coroutines.launch

class FeedbackSubmitAction(private val viewModel: FeedbackViewModel, private val kind: Int) : () -> Any? {
    // Kind 0 submits the feedback form; any other kind makes the User API client.
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickFeedbackPageSubmit);
                // The submit click is tracked even when canSubmit is false. currentState is read
                // before the update, so both continuations receive the pre-submission snapshot
                // while the view model's state shows submitting with no error.
                val currentState = viewModel.state.value;
                if (currentState.canSubmit) {
                    viewModel.state.value = currentState.copy(submissionState = ProjectSubmissionSubmitting, errorMessage = null);
                    // The two continuations run as separate coroutines with no order between them,
                    // and both are cancelled together with viewModelScope.
                    viewModel.viewModelScope.launch { FeedbackSubmitContinuation(0, currentState, viewModel).invokeSuspend() };
                    viewModel.viewModelScope.launch { FeedbackSubmitContinuation(1, currentState, viewModel).invokeSuspend() };
                }
                Unit
            }
            else -> User(NetworkManager.shared)
        }
    }
}
