/*
 * Holds the project feedback screen's form fields, photo upload data, submission status and error
 * message in read-only fields.
 */
package feedback2

import android.net.Uri

data class ProjectFeedbackUiState(
    val pageState: ProjectFeedbackPageState,
    val issueDescription: String,
    val projectRating: Int,
    val contactEmail: String,
    val isPhotoUploadReady: Boolean,
    val submissionState: ProjectSubmissionState,
    val canSubmit: Boolean,
    val errorMessage: String?,
    val photoUploadURLs: List<String>,
    val selectedImages: List<Uri>
)
