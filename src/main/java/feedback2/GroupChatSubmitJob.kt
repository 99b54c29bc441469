package feedback2

import com.selvedex.macaron.shared.network.models.SubmitGroupChatFeedbackReq
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel

class GroupChatSubmitJob(
    private val viewModel: GroupChatReportViewModel,
    private val uiState: FeedbackUiState
) {
    suspend fun saveContactEmail() {
        viewModel.repository.saveContactEmail(uiState.contactEmail)
    }

    suspend fun run() {
        try {
            // Only uploads already in the repository's completed list are sent as photo URLs. The
            // description and email are trimmed before sending.
            val response = viewModel.formViewModelFactory.value.SubmitGroupChatFeedback(
                SubmitGroupChatFeedbackReq(
                    issueDescription = uiState.issueDescription.trim(),
                    photoURLs = viewModel.repository.uiState.value.completedUrls,
                    contactEmail = uiState.contactEmail.trim(),
                    chatRoomId = viewModel.groupChatId
                )
            )

            if (response.success) {
                viewModel.uiState.value = viewModel.uiState.value.copy(submissionState = SubmissionState.Success)
            } else {
                // An empty server message falls back to fixed default text for the Error state,
                // while errorMessage keeps the raw, possibly empty, message.
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    submissionState = SubmissionState.Error(response.message.ifEmpty { "提交失败" }),
                    errorMessage = response.message
                )
            }
        } catch (e: Exception) {
            // Any thrown exception becomes an Error state. A null message gives empty Error text
            // and a null errorMessage.
            viewModel.uiState.value = viewModel.uiState.value.copy(
                submissionState = SubmissionState.Error(e.message ?: ""),
                errorMessage = e.message
            )
        }
    }
}
