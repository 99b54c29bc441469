/*
 * Receives values from flows collected by ReportCollectionLambda and writes derived state back
 * into the view model's uiState. Mode 0 copies image fields from a FormState. Any other mode
 * recomputes canSubmit from the emitted FeedbackUiState.
 */
package feedback2

import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import feedback.FormState
import kotlinx.coroutines.flow.FlowCollector

class ReportStateCollector(
    private val model: GroupChatReportViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            // Copies the repository's image state into the UI state.
            0 -> {
                // A value that is not a FormState throws a ClassCastException here.
                val formState = value as FormState
                val current = model.uiState.value
                model.uiState.value = current.copy(
                    isPhotoUploadReady = formState.isPhotoUploadReady,
                    selectedImages = formState.selectedImages,
                    imageUploadStatus = formState.imageUploadStatus,
                    uploadedImages = formState.uploadedImages
                )
            }

            // Recomputes whether the report can be submitted.
            else -> {
                val newState = value as FeedbackUiState
                // Every condition must hold. Example: the title "Bug", a valid email, a
                // non-Loading submission and a ready photo give true, while a title of spaces
                // alone gives false.
                val canSubmit = newState.feedbackTitle.isNotBlank() &&
                                model.repository.isValidEmail(newState.contactEmail) &&
                                newState.submissionState !is SubmissionState.Loading &&
                                newState.isPhotoUploadReady
                // This collector watches uiState and also writes it. After one write the flag
                // already matches, so the next emission returns here, and the loop ends.
                if (newState.canSubmit == canSubmit) {
                    return
                }
                model.uiState.value = newState.copy(canSubmit = canSubmit)
            }
        }
    }
}
