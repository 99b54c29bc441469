/*
 * Sends a group chat feedback report and records the outcome in the view model's state. run builds
 * the request from the form's trimmed description and email, the repository's completed image URLs
 * and the view model's groupChatId. It then sets submissionState to Priority2 on success, or to
 * ErrorState otherwise. saveContactEmail is separate and only stores the untrimmed email through
 * the repository.
 */
package feedback2

import com.selvedex.macaron.shared.network.models.SubmitGroupChatFeedbackReq
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel

class GroupChatSubmitJob(
    private val viewModel: GroupChatReportViewModel,
    private val uiState: FeedbackUiState
) {
    suspend fun saveContactEmail() {
        viewModel.repository.updateEmail(uiState.contactEmail)
    }

    suspend fun run() {
        try {
            val response = viewModel.formViewModelFactory.value.SubmitGroupChatFeedback(
                SubmitGroupChatFeedbackReq(
                    feedback = uiState.issueDescription.trim(),
                    imageList = viewModel.repository.state.value.getCompletedUrls(),
                    email = uiState.contactEmail.trim(),
                    groupChatId = viewModel.groupChatId
                )
            )

            if (response.success) {
                viewModel.state.value = viewModel.state.value.copy(submissionState = Priority2)
            } else {
                // A blank server message falls back to a fixed failure text for ErrorState, while
                // errorMessage keeps the raw, possibly empty, message.
                viewModel.state.value = viewModel.state.value.copy(
                    submissionState = ErrorState(response.message.ifEmpty { "提交失败" }),
                    errorMessage = response.message
                )
            }
        } catch (e: Exception) {
            // Any thrown exception also ends in ErrorState; a null exception message becomes an
            // empty string there.
            viewModel.state.value = viewModel.state.value.copy(
                submissionState = ErrorState(e.message ?: ""),
                errorMessage = e.message
            )
        }
    }
}
