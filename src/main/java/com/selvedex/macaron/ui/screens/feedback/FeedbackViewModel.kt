package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import feedback.FeedbackFormViewModel
import feedback.ImageUploadStatus
import feedback2.FeedbackUiState
import feedback2.ProjectSubmissionSubmitting
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Mirrors the account email from FeedbackFormViewModel into contactEmail of the feedback UI state.
 * The constructor parameter of type AccountUiState is not read here.
 */
class FeedbackViewModel(
    context: Context, feedbackFormViewModelFactory: AccountUiState
) : ViewModel() {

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
            // first suspends until a non-empty email appears, writes it once, then this coroutine
            // ends.
            val formState = repository.state.first { it.userEmail.isNotEmpty() }
            state.value = state.value.copy(contactEmail = formState.userEmail)
        }
        // Sync initial email
        state.value = state.value.copy(
            contactEmail = repository.state.value.userEmail
        )
        // Follow later changes of the account email
        viewModelScope.launch {
            // This collector runs until viewModelScope is cancelled when the ViewModel is cleared.
            var lastAccountEmail: String? = null
            repository.state.collect { formState ->
                if (formState.userEmail != lastAccountEmail) {
                    lastAccountEmail = formState.userEmail
                    state.value = state.value.copy(contactEmail = formState.userEmail)
                }
                // The picked images and their uploads decide whether the form can be sent.
                updateForm { copy(selectedImages = formState.getImageUris()) }
            }
        }
    }

    fun updateDescription(description: String) = updateForm { copy(issueDescription = description) }

    fun updateRating(rating: Int) = updateForm { copy(projectRating = rating) }

    fun updateEmail(email: String) = updateForm { copy(contactEmail = email) }

    /** Adds the picked images to the form and uploads them. */
    fun addImages(uris: List<Uri>) = repository.addImages(uris)

    fun removeImage(uri: Uri) = repository.removeImage(uri)

    fun retryImageUpload(uri: Uri) = repository.startUpload(uri)

    fun getImageUploadStatus(uri: Uri): ImageUploadStatus? = repository.getImageStatus(uri)

    /**
     * Applies [change], then recomputes canSubmit: a rating, a description and every picked image
     * uploaded, while nothing is being sent.
     */
    private fun updateForm(change: FeedbackUiState.() -> FeedbackUiState) {
        val changed = state.value.change()
        state.value = changed.copy(
            canSubmit = changed.projectRating > 0 && changed.issueDescription.isNotBlank() &&
                repository.state.value.allUploadsCompleted() && changed.submissionState !is ProjectSubmissionSubmitting
        )
    }

}
