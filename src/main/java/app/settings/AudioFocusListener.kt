/*
 * Responds to audio focus changes for a VoiceDemoViewModel. A transient loss pauses its player, a
 * permanent loss stops playback and clears the playing index, and other focus changes are ignored.
 */
package app.settings

import android.media.AudioManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 音訊焦點監聽器
 */
class AudioFocusListener(
    private val viewModel: VoiceDemoViewModel
) : AudioManager.OnAudioFocusChangeListener {
    
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // 失去臨時焦點
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 暫停播放
                viewModel.player?.pause()
            }
            
            // 永久失去焦點
            AudioManager.AUDIOFOCUS_LOSS -> {
                // 完全停止播放
                viewModel.stopPlayback()
                // The copy keeps every other state field and only sets playingIndex to null.
                viewModel.viewModelScope.launch {
                    viewModel.state.value = viewModel.state.value.copy(playingIndex = null)
                }
            }
        }
    }
}
