package com.selvedex.macaron.ui.screens.feedback

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AccountUiState
import com.selvedex.macaron.shared.network.api.User
import feedback.FeedbackFormViewModel
import feedback2.FeedbackUiState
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
    private val repository = FeedbackFormViewModel(context)

    private val formViewModelFactory by lazy {
        User()
    }
    private val state = MutableStateFlow(FeedbackUiState())
    val uiState: StateFlow<FeedbackUiState> = state.asStateFlow()

    init {
        // Fill in the contact email once the account has one
        viewModelScope.launch {
            // first suspends until a non-empty email appears, writes it once, then this coroutine
            // ends.
            val formState = repository.mutableState.first { it.userEmail.isNotEmpty() }
            state.value = state.value.copy(contactEmail = formState.userEmail)
        }
        // Sync initial email
        state.value = state.value.copy(
            contactEmail = repository.mutableState.value.userEmail
        )
        // Follow later changes of the account email
        viewModelScope.launch {
            // This collector runs until viewModelScope is cancelled when the ViewModel is cleared.
            repository.mutableState.collect { formState ->
                state.value = state.value.copy(contactEmail = formState.userEmail)
            }
        }
    }

}
