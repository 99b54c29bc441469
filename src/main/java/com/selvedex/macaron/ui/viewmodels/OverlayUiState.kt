package com.selvedex.macaron.ui.viewmodels

/**
 * 覆盖层UI状态
 */
data class OverlayUiState(
    val isVisible: Boolean = false,
    val mainTitle: String? = null,
    val subTitle: String? = null,
    val iconUrl: String? = null,
    val captionText: String? = null,
    val showProgress: Boolean = false,
    val progress: Float = 0f,
    val showBounceAnimation: Boolean = false,
    val buttons: List<ButtonUiState> = emptyList(),
    val showPasswordVerification: Boolean = false,
    val showFailedState: Boolean = false, // true = Fail state, false = Help state
    val showRetryButton: Boolean = false,
    val showCancelConfirmDialog: Boolean = false
)
