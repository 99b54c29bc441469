package com.selvedex.macaron.ui.viewmodels

/** 密码验证 UI 状态 */
data class PasswordVerificationUiState(
        val passwordValue: String,
        val error: String?,
        val isLoading: Boolean,
        val verificationState: VerificationState
)
