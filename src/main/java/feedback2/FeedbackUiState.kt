package feedback2

import android.net.Uri

/**
 * Where a feedback submission stands: idle, being sent, done (Priority2) or failed (ErrorState).
 */
sealed class ProjectSubmissionState

/** Nothing sent yet. */
object ProjectSubmissionIdle : ProjectSubmissionState()

/** The request is running. */
object ProjectSubmissionSubmitting : ProjectSubmissionState()

/** The server accepted the feedback; the page shows the submitted view. */
object Priority2 : ProjectSubmissionState()

/**
 * The feedback form: rating, description, contact email and picked images, the submission state
 * and its error, and whether the form can be sent now.
 */
data class FeedbackUiState(
    val issueDescription: String = "",
    val projectRating: Int = 0,
    val contactEmail: String = "",
    val selectedImages: List<Uri> = emptyList(),
    val submissionState: ProjectSubmissionState = ProjectSubmissionIdle,
    val errorMessage: String? = null,
    val canSubmit: Boolean = false
)
