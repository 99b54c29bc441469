/*
 * Drives one project's password check: the entered text sits in a Compose state holder,
 * verifyPassword validates it locally, then asks ShareProjectRepository off the main thread, and
 * on success marks the state SUCCESS and calls onPasswordVerified after a short pause. Every
 * change goes through updateState, which replaces the whole state object.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 密码验证页面 ViewModel 管理 主密码验证状态和逻辑 */
class PasswordVerificationViewModel(
        private val projectId: String,
        private val onPasswordVerified: () -> Unit,
        initialPassword: String?
) : ViewModel() {

    private val _uiState =
            mutableStateOf(
                    PasswordVerificationUiState(
                            passwordValue = initialPassword ?: "",
                            error = null,
                            isLoading = false,
                            verificationState = VerificationState.INPUT
                    )
            )
    val uiState: PasswordVerificationUiState
        get() = _uiState.value

    /** 验证密码 */
    fun verifyPassword() {
        // Trimmed only for checking and sending; passwordValue keeps the spaces, e.g. "  ab " is
        // sent as "ab" and "   " fails as empty.
        val password = uiState.passwordValue.trim()
        if (password.isEmpty()) {
            setError("Password cannot be empty")
            return
        }

        val verificationProjectId = projectId.takeIf { it.isNotEmpty() }
        if (verificationProjectId == null) {
            Log.e("PasswordVerificationViewModel", "No project ID available for password verification")
            setError("Project ID not found")
            return
        }

        Log.d(
                "PasswordVerificationViewModel",
                "Verifying share project password for project: $verificationProjectId"
        )
        updateState(uiState.copy(isLoading = true, error = null))

        viewModelScope.launch {
            val result = withContext(Dispatchers.Default) {
                ShareProjectRepository.verifyPassword(verificationProjectId, password)
            }
            // A failure clears isLoading and shows the exception's message, which may be null and
            // leave no visible error.
            result
                    .onSuccess { onVerificationSuccess() }
                    .onFailure { updateState(uiState.copy(isLoading = false, error = it.message)) }
        }
    }

    /** 更新输入的密码 */
    fun updatePassword(password: String) {
        updateState(uiState.copy(passwordValue = password))
    }

    /** 更新状态 */
    fun updateState(newState: PasswordVerificationUiState) {
        _uiState.value = newState
    }

    /** 设置错误 */
    fun setError(error: String) {
        updateState(uiState.copy(error = error))
    }

    /** 验证成功 */
    fun onVerificationSuccess() {
        updateState(
                uiState.copy(
                        verificationState = VerificationState.SUCCESS,
                        isLoading = false
                )
        )

        viewModelScope.launch {
            // SUCCESS is shown for 500 ms before onPasswordVerified runs on the main thread; if
            // the ViewModel is cleared in that window, cancelling viewModelScope skips the
            // callback.
            delay(500)
            withContext(Dispatchers.Main) { onPasswordVerified() }
        }
    }
}
