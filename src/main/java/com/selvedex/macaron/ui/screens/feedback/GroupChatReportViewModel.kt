package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.User
import feedback.FeedbackFormViewModel
import feedback2.FeedbackUiState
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
    private val groupChatId: String =
        checkNotNull(savedStateHandle.get<String>("groupChatId"))

    // 组合第一个 ViewModel
    private val repository = FeedbackFormViewModel(context)

    private val formViewModelFactory by lazy {
        User(NetworkManager.shared)
    }
    private val state = MutableStateFlow(FeedbackUiState())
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
            repository.state.collect { formState ->
                state.value = state.value.copy(contactEmail = formState.userEmail)
            }
        }
    }

}
