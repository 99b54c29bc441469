/*
 * Cleans up after a notification sound fails in the same way as on completion: it releases the
 * player, clears VoicePlayer.currentPlayer and gives up audio focus.
 */
package app.im.push

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

class VoiceErrorListener(
    val name: String,
    val player: MediaPlayer,
    val focusRequest: AudioFocusRequest?,
    val audioManager: AudioManager
) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e("ChatNotificationVoiceManager", "❌ MediaPlayer 播放错误: what=$what, extra=$extra, name=$name")
        player.release()
        VoicePlayer.currentPlayer = null

        if (focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest)
        } else {
            audioManager.abandonAudioFocus(null)
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener as well.
        return false
    }
}
