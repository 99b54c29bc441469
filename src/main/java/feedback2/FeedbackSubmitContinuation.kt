/*
 * Runs the suspend work behind the feedback view model's actions, and kind decides which action
 * runs. A submit builds a SubmitFeedbackReq from the uiState captured at construction plus the
 * repository's completed image URLs. It sends the request through the User API. The outcome is
 * written into the view model's state flow as Priority2 on success or as ErrorState on failure or
 * exception.
 */
package feedback2

import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.SubmitFeedbackReq
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class FeedbackSubmitContinuation(
    private val kind: Int,
    private val uiState: FeedbackUiState,
    private val viewModel: FeedbackViewModel,
) {
    suspend fun invokeSuspend() {
        // Kind 0 only hands the contact email to the repository; any other kind submits the feedback.
        if (this.kind == 0) {
            viewModel.repository.updateEmail(uiState.contactEmail)
            return
        }

        val state: MutableStateFlow<FeedbackUiState> = viewModel.state
        try {
            // The description and email are trimmed and the rating is widened to Long. The image
            // URLs are read from the repository's current state, not from uiState.
            val req = SubmitFeedbackReq(
                uiState.issueDescription.trim().toString(),
                uiState.projectRating.toLong(),
                viewModel.repository.state.value.getCompletedUrls(),
                uiState.contactEmail.trim().toString(),
            )
            val userApi: User = viewModel.formViewModelFactory.value
            val response = userApi.SubmitFeedback(req)
            if (!response.success) {
                val value2 = state.value
                var message = response.message
                // An empty server message is replaced by a fixed fallback so that ErrorState
                // always carries text. errorMessage still receives the raw message, which may be
                // empty.
                if (message.length == 0) {
                    message = "提交失败"
                }
                state.value = value2.copy(
                    submissionState = ErrorState(message),
                    errorMessage = response.message,
                )
                return
            } else {
                state.value = state.value.copy(submissionState = Priority2)
            }
        } catch (exception: Exception) {
            // Any exception from building the request or calling the API ends up here. A null
            // exception message becomes an empty ErrorState text and a null errorMessage.
            state.value = state.value.copy(
                submissionState = ErrorState(exception.message ?: ""),
                errorMessage = exception.message,
            )
        }
    }
}
