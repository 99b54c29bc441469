/*
 * Handles the submit click of the project feedback form and exposes the repository's user API.
 * submit logs an analytics event first, whether or not the form is complete.
 */
package feedback2

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.ui.screens.feedback.ProjectFeedbackViewModel
import kotlinx.coroutines.launch

class ProjectFeedbackAction(
    private val viewModel: ProjectFeedbackViewModel
) {
    fun submit() {
        viewModel.mixpanelManager.trackEvent(MixpanelEvent.ClickFeedbackAlmondPageSubmit)
        val state = viewModel.state
        val value = state.value
        // Only a complete form is submitted
        if (value.canSubmit) {
            // State is marked as submitting and the old error is cleared before any coroutine
            // starts, so the UI reacts at once.
            state.value = value.copy(submissionState = ProjectSubmissionSubmitting, errorMessage = null)
            val contactEmail = value.contactEmail.trim()
            viewModel.viewModelScope.launch { viewModel.repository.updateEmail(contactEmail) }
            // The two launches run independently with no ordering, and both use the snapshot taken
            // before the state update.
            viewModel.viewModelScope.launch { viewModel.submitFeedback(value, contactEmail) }
        }
    }

    fun getValue(): User {
        return viewModel.repository.userApi
    }
}
