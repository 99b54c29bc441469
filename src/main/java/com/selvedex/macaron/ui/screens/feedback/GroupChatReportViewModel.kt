package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import feedback.FeedbackFormViewModel
import feedback.ImageUploadStatus
import feedback2.FeedbackUiState
import feedback2.GroupChatSubmitJob
import feedback2.ProjectSubmissionSubmitting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Same email syncing as FeedbackViewModel, plus a groupChatId read from the saved state.
 * Construction throws IllegalStateException when the saved state has no groupChatId.
 */
class GroupChatReportViewModel(
    context: Context, feedbackFormViewModelFactory: AccountUiState, savedStateHandle: SavedStateHandle
) : ViewModel() {
    // 获取 groupChatId
    internal val groupChatId: String =
        checkNotNull(savedStateHandle.get<String>("groupChatId"))

    // 组合第一个 ViewModel
    internal val repository = FeedbackFormViewModel(context)

    internal val formViewModelFactory = lazy {
        User(NetworkManager.shared)
    }
    internal val state = MutableStateFlow(FeedbackUiState())
    val uiState: StateFlow<FeedbackUiState> = state.asStateFlow()

    init {
        // Fill in the contact email once the account has one
        viewModelScope.launch {
            // Suspends until the email is non-empty, writes it once, then this coroutine ends.
            val formState = repository.state.first { it.userEmail.isNotEmpty() }
            state.value = state.value.copy(contactEmail = formState.userEmail)
        }
        // Sync initial email
        state.value = state.value.copy(
            contactEmail = repository.state.value.userEmail
        )
        // Follow later changes of the account email
        viewModelScope.launch {
            // Collects for the ViewModel's lifetime and stops when viewModelScope is cancelled.
            var lastAccountEmail = repository.state.value.userEmail
            repository.state.collect { formState ->
                if (formState.userEmail != lastAccountEmail) {
                    lastAccountEmail = formState.userEmail
                    state.value = state.value.copy(contactEmail = formState.userEmail)
                }
                // The picked images and their uploads decide whether the report can be sent.
                updateForm { copy(selectedImages = formState.getImageUris()) }
            }
        }
    }

    fun updateDescription(description: String) = updateForm { copy(issueDescription = description) }

    fun updateEmail(email: String) = updateForm { copy(contactEmail = email) }

    /** Adds the picked images to the report and uploads them. */
    fun addImages(uris: List<Uri>) = repository.addImages(uris)

    fun removeImageByUri(uri: Uri) = repository.removeImage(uri)

    fun retrySingleImageUpload(uri: Uri) = repository.startUpload(uri)

    fun getImageUploadStatus(uri: Uri): ImageUploadStatus? = repository.getImageStatus(uri)

    /**
     * Sends the report (POST /users/feedbacks/group-chat) when it can be sent: marks it submitting,
     * then saves the contact email and submits, both from the snapshot taken before that mark.
     */
    fun submitFeedback() {
        val currentState = state.value
        if (!currentState.canSubmit) return
        state.value = currentState.copy(submissionState = ProjectSubmissionSubmitting, errorMessage = null)
        val job = GroupChatSubmitJob(this, currentState)
        viewModelScope.launch { job.saveContactEmail() }
        viewModelScope.launch { job.run() }
    }

    /**
     * Applies [change], then recomputes canSubmit: a description and every picked image uploaded,
     * while nothing is being sent.
     */
    private fun updateForm(change: FeedbackUiState.() -> FeedbackUiState) {
        val changed = state.value.change()
        state.value = changed.copy(
            canSubmit = changed.issueDescription.isNotBlank() &&
                repository.state.value.allUploadsCompleted() && changed.submissionState !is ProjectSubmissionSubmitting
        )
    }

}
