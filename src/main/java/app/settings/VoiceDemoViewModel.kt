package app.settings

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.UserSettingsManager
import com.selvedex.macaron.shared.managers.VoiceSettingsManager
import com.selvedex.macaron.shared.network.models.GetVoiceListReplyVoiceInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View model of the voice settings page: the voice list (GET /voices/list), the chosen voice
 * (POST /user-settings/tts-voice-id, both through VoiceSettingsManager) and the demo being played.
 */
class VoiceDemoViewModel(
    private val voiceSettingsManager: VoiceSettingsManager = VoiceSettingsManager.shared,
    private val audioManager: AudioManager? = null
) : ViewModel() {

    val state = MutableStateFlow(VoiceSettingsUiState(emptyList(), null, null, false, null))
    val uiState: StateFlow<VoiceSettingsUiState> = state.asStateFlow()

    /** Player of the demo that is playing; null when none is. */
    var player: MediaPlayer? = null
        private set

    /** Audio focus request held while a demo plays; null when none is held. */
    private var focusRequest: AudioFocusRequest? = null

    init {
        // The chosen voice follows the user settings, which loadVoices reads and VoiceSettingsManager
        // refreshes after every successful choice. An empty id means none is chosen yet.
        viewModelScope.launch {
            voiceSettingsManager.currentVoiceId.collect { id ->
                state.value = state.value.copy(selectedVoiceId = id.ifEmpty { null })
            }
        }
        loadVoices()
    }

    fun loadVoices() {
        viewModelScope.launch {
            state.value = state.value.copy(isLoading = true, errorMessage = null)
            // The user settings hold the voice chosen before; reading them sets currentVoiceId.
            UserSettingsManager.shared.getUserSettingSelf()
            voiceSettingsManager.getVoiceList()
                .onSuccess { list ->
                    val voices = list.map { it as GetVoiceListReplyVoiceInfo }
                        .map { VoiceOption(it.voiceId, it.demoUrl, it.label) }
                    state.value = state.value.copy(voiceList = voices, isLoading = false)
                }
                .onFailure { e ->
                    state.value = state.value.copy(isLoading = false, errorMessage = e.message)
                }
        }
    }

    /** Makes [voice] the TTS voice. On failure the selection stays and the reason is kept. */
    suspend fun selectVoice(voice: VoiceOption) {
        voiceSettingsManager.setTtsVoiceId(voice.voiceId)
            .onSuccess { state.value = state.value.copy(selectedVoiceId = voice.voiceId) }
            .onFailure { e -> state.value = state.value.copy(errorMessage = e.message) }
    }

    /** Plays the demo of the voice at [index]; for the demo already playing, stops it instead. */
    fun playDemo(index: Int) {
        val wasPlaying = state.value.playingIndex
        stopPlayback()
        if (wasPlaying == index) return
        val voice = state.value.voiceList.getOrNull(index) ?: return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        state.value = state.value.copy(playingIndex = index)
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            mediaPlayer.setDataSource(voice.demoUrl)
            // Another app taking the audio focus pauses or stops the demo (AudioFocusListener).
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setOnAudioFocusChangeListener(AudioFocusListener(this))
                .build()
            focusRequest = request
            audioManager?.requestAudioFocus(request)
            mediaPlayer.setOnPreparedListener { it.start() }
            // A player replaced in the meantime has already been released; only the current one
            // ends the playing state.
            mediaPlayer.setOnCompletionListener { if (player === it) stopPlayback() }
            mediaPlayer.setOnErrorListener { p, _, _ ->
                if (player === p) stopPlayback()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stopPlayback()
            state.value = state.value.copy(errorMessage = e.message)
        }
    }

    fun stopPlayback() {
        player?.release()
        player = null
        focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        focusRequest = null
        state.value = state.value.copy(playingIndex = null)
    }

    override fun onCleared() {
        stopPlayback()
    }
}
