package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.network.models.GetProjectFeedbackReq
import feedback.FeedbackFormViewModel
import feedback2.LoadingPageState
import feedback2.NotSubmittedPageState
import feedback2.ProjectFeedbackUiState
import feedback2.ProjectSubmissionIdle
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
    private val repository = FeedbackFormViewModel(context)

    private val mixpanelManager = MixpanelManager.shared

    // User API
    private val userApi: User by lazy {
        User(NetworkManager.shared)
    }
    /**
     * Starts on LoadingPageState with an empty email; loadSubmissionState later replaces the page
     * state.
     */
    private val state = MutableStateFlow(
        ProjectFeedbackUiState(
            LoadingPageState, "", 0, "", true, ProjectSubmissionIdle, false, null, emptyList(), emptyList()
        )
    )
    val uiState: StateFlow<ProjectFeedbackUiState> = state.asStateFlow()

    private var projectId: String

    init {
        // Keep the contact email in sync with the account
        viewModelScope.launch {
            repository.state.collect { formState ->
                state.value = state.value.copy(contactEmail = formState.userEmail)
            }
        }

        // projectId must be assigned here because it is a non-null var with no initializer. The
        // launch below reads it.
        projectId = ""

        // Load submission state
        viewModelScope.launch {
            loadSubmissionState()
        }

        // Sync initial email
        state.value = state.value.copy(
            contactEmail = repository.state.value.userEmail
        )
    }

    /**
     * Load submission state
     */
    private suspend fun loadSubmissionState() {
        // Shows the loading page before the request, so a repeated load clears any earlier result.
        state.value = state.value.copy(
            pageState = LoadingPageState
        )

        val request = GetProjectFeedbackReq(projectId)
        val response = userApi.GetProjectFeedback(request)

        // Get reply
        val reply = response.data!!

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

}
