package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.GetProjectFeedbackReq
import com.selvedex.macaron.shared.network.models.SubmitProjectFeedbackReq
import feedback.FeedbackFormViewModel
import feedback2.LoadingPageState
import feedback2.ErrorState
import feedback2.NotSubmittedPageState
import feedback2.Priority2
import feedback2.ProjectFeedbackUiState
import feedback2.ProjectSubmissionIdle
import feedback2.ProjectSubmissionSubmitting
import feedback2.SubmittedPageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Loads whether feedback for the project was already submitted, and keeps the contact email in
 * sync with the account.
 */
class ProjectFeedbackViewModel(
    context: Context, feedbackFormViewModelFactory: AccountUiState
) : ViewModel() {

    // 第一个 ViewModel
    internal val repository = FeedbackFormViewModel(context)

    internal val mixpanelManager = MixpanelManager.shared

    // User API
    private val userApi: User by lazy {
        User(NetworkManager.shared)
    }
    /**
     * Starts on LoadingPageState with an empty email; loadSubmissionState later replaces the page
     * state.
     */
    internal val state = MutableStateFlow(
        ProjectFeedbackUiState(
            LoadingPageState, "", 0, "", true, ProjectSubmissionIdle, false, null, emptyList(), emptyList()
        )
    )
    val uiState: StateFlow<ProjectFeedbackUiState> = state.asStateFlow()

    internal var projectId: String

    init {
        // Keep the contact email in sync with the account
        viewModelScope.launch {
            var accountEmail = repository.state.value.userEmail
            repository.state.collect { formState ->
                if (formState.userEmail != accountEmail) {
                    accountEmail = formState.userEmail
                    state.value = state.value.copy(contactEmail = formState.userEmail)
                }
                // The picked images and their uploads decide whether the form can be sent.
                updateForm { copy(selectedImages = formState.getImageUris()) }
            }
        }

        // The route's project instance id is set by the screen, which then loads the submission
        // state (ProjectFeedbackCollector 0); a load from here would ask with this empty id.
        projectId = ""

        // Sync initial email
        state.value = state.value.copy(
            contactEmail = repository.state.value.userEmail
        )
    }

    /**
     * Load submission state
     */
    internal suspend fun loadSubmissionState() {
        // Shows the loading page before the request, so a repeated load clears any earlier result.
        state.value = state.value.copy(
            pageState = LoadingPageState
        )

        val request = GetProjectFeedbackReq(projectId)
        val response = userApi.GetProjectFeedback(request)

        // Get reply
        val reply = response.data
        if (!response.success || reply == null) {
            state.value = state.value.copy(errorMessage = response.message)
            return
        }

        // submitted picks between the submitted and not-submitted pages; these are the only two
        // outcomes set here.
        if (reply.submitted) {
            state.value = state.value.copy(
                pageState = SubmittedPageState
            )
        } else {
            state.value = state.value.copy(
                pageState = NotSubmittedPageState
            )
        }
    }

    fun updateIssueDescription(description: String) = updateForm { copy(issueDescription = description) }

    fun updateProjectRating(rating: Int) = updateForm { copy(projectRating = rating) }

    fun updateContactEmail(email: String) = updateForm { copy(contactEmail = email) }

    /**
     * Sends the form as this project's feedback (POST /users/feedbacks/project) with the uploaded
     * image URLs; success shows the submitted view (Priority2), a failure keeps the form with its
     * message.
     */
    internal suspend fun submitFeedback(form: ProjectFeedbackUiState, contactEmail: String) {
        try {
            val req = SubmitProjectFeedbackReq(
                form.issueDescription.trim(),
                form.projectRating.toLong(),
                repository.state.value.getCompletedUrls(),
                contactEmail,
                projectId
            )
            val response = userApi.SubmitProjectFeedback(req)
            if (response.success) {
                state.value = state.value.copy(submissionState = Priority2)
            } else {
                state.value = state.value.copy(
                    submissionState = ErrorState(response.message.ifEmpty { "提交失败" }),
                    errorMessage = response.message
                )
            }
        } catch (exception: Exception) {
            state.value = state.value.copy(
                submissionState = ErrorState(exception.message ?: ""),
                errorMessage = exception.message
            )
        }
    }

    /**
     * Applies [change], then recomputes canSubmit: a rating, a description and every picked image
     * uploaded, while nothing is being sent.
     */
    internal fun updateForm(change: ProjectFeedbackUiState.() -> ProjectFeedbackUiState) {
        val changed = state.value.change()
        state.value = changed.copy(
            canSubmit = changed.projectRating > 0 && changed.issueDescription.isNotBlank() &&
                repository.state.value.allUploadsCompleted() && changed.submissionState !is ProjectSubmissionSubmitting
        )
    }

}
