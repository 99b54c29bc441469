package app.settings

/**
 * UI 狀態
 */
data class VoiceSettingsUiState(
    val voiceList: List<VoiceOption>,
    val selectedVoiceId: String?,
    val playingIndex: Int?,
    val isLoading: Boolean,
    val errorMessage: String?
)
