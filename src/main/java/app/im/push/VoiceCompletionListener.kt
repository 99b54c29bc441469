/*
 * Cleans up after a notification sound finishes by releasing the player, clearing
 * VoicePlayer.currentPlayer and giving up audio focus, using the request object when one was
 * passed and the older call otherwise.
 */
package app.im.push

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

class VoiceCompletionListener(
    val name: String,
    val player: MediaPlayer,
    val focusRequest: AudioFocusRequest?,
    val audioManager: AudioManager
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        Log.d("ChatNotificationVoiceManager", "✅ 音频播放完成: $name")
        player.release()
        VoicePlayer.currentPlayer = null

        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(null)
        }
    }
}
