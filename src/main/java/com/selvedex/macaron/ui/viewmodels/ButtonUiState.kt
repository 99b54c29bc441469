package com.selvedex.macaron.ui.viewmodels

// ✅ 按钮 UI 状态
data class ButtonUiState(
    val text: String,
    val isEnabled: Boolean,
    val onClick: () -> Unit
)
