/*
 * Plays short notification sounds from res/raw, one at a time. playAsync looks up a raw resource
 * by name on the main-dispatcher scope and hands it to play. play stops and releases any previous
 * player, requests transient notification audio focus and starts a new MediaPlayer whose listeners
 * release it and abandon focus when playback ends or fails. currentPlayer holds the single active
 * player and is cleared by those listeners; appContext must be set and playbackEnabled true before
 * playAsync does anything.
 */
package app.im.push

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.selvedex.macaron.ui.components.ComponentHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object VoicePlayer {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var currentPlayer: MediaPlayer? = null
    var currentName: String? = null
    var playbackEnabled = true
    var appContext: Context? = null

    /**
     * 播放音频资源文件
     */
    fun play(resourceId: Int, name: String, context: Context) {
        try {
            Log.d("ChatNotificationVoiceManager", "🎵 准备播放音频: $name, resourceId=$resourceId")
            
            // 如果正在播放，先停止
            currentPlayer?.let {
                // isPlaying and stop can throw in some player states, so they are guarded on their
                // own and release still runs afterwards.
                try {
                    if (it.isPlaying) {
                        it.stop()
                    }
                } catch (e: Exception) {
                    Log.w("ChatNotificationVoiceManager", "停止之前的播放器时出错: ${e.message}")
                }
                it.release()
            }
            // Cleared before the new player is built so a failure further down leaves no reference
            // to the released one.
            currentPlayer = null

            // 获取音频管理器并请求音频焦点（使用 USAGE_NOTIFICATION）
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
                .build()
            
            val focusResult = if (audioFocusRequest != null) {
                audioManager.requestAudioFocus(audioFocusRequest)
            } else {
                @Suppress("DEPRECATION")
                audioManager.requestAudioFocus(
                    null,
                    AudioManager.STREAM_NOTIFICATION,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
            
            // A denied focus request is only logged, and playback still goes ahead.
            if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.w("ChatNotificationVoiceManager", "⚠️ 音频焦点请求失败: $focusResult")
            }

            // 使用 MediaPlayer 播放音频
            val player = MediaPlayer.create(context, resourceId)
            // create returns null when the resource cannot be prepared, for example an id of 0
            // from an unknown name.
            if (player != null) {
                // 使用 USAGE_NOTIFICATION 用途
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                
                player.setAudioAttributes(audioAttributes)
                // 设置最大音量
                player.setVolume(1.0f, 1.0f)
                
                // Both listeners get the same focus request and manager so they can abandon
                // exactly the focus requested here.
                player.setOnCompletionListener(
                    VoiceCompletionListener(name, player, audioFocusRequest, audioManager)
                )

                player.setOnErrorListener(
                    VoiceErrorListener(name, player, audioFocusRequest, audioManager)
                )

                player.start()
                val isPlaying = player.isPlaying
                Log.d("ChatNotificationVoiceManager", "🎵 播放音频: $name, resourceId=$resourceId, isPlaying=$isPlaying")
                
                // A player that is not playing right after start is only logged and is still kept
                // as currentPlayer.
                if (!isPlaying) {
                    Log.e("ChatNotificationVoiceManager", "❌ MediaPlayer.start() 后仍未播放，可能存在问题")
                }
                
                currentPlayer = player
            } else {
                Log.e("ChatNotificationVoiceManager", "❌ MediaPlayer.create() 返回 null，资源ID可能无效: $resourceId")
                // No listener will run without a player, so the focus is handed back here straight
                // away.
                audioManager.abandonAudioFocusRequest(audioFocusRequest)
            }

        } catch (e: Exception) {
            ComponentHelpers.logErrorWithThrowable("❌ 播放音频异常: ", e.message, "ChatNotificationVoiceManager", e)
            // Since currentPlayer was cleared above, this releases something only when the failure
            // happens after the new player was stored.
            currentPlayer?.release()
            currentPlayer = null
        }
    }

    fun playAsync(name: String) {
        // Runs on the main dispatcher, so play and its MediaPlayer setup happen on the main
        // thread.
        scope.launch {
            val context = appContext ?: return@launch
            if (!playbackEnabled) return@launch
            // getIdentifier returns 0 when no raw resource has this name, and play is still called
            // with that id.
            val resourceId = context.resources.getIdentifier(name, "raw", context.packageName)
            play(resourceId, name, context)
        }
    }

    /**
     * Plays the push notification sound, res/raw/push_notification, for a push from any group,
     * including the one currently open; imGroupId is only logged.
     */
    fun playPushNotificationSound(imGroupId: String?) {
        Log.d("ChatNotificationVoiceManager", "🔔 推送提示音: imGroupId=$imGroupId")
        playAsync("push_notification")
    }
}
