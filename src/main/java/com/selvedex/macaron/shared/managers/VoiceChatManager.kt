/*
 * Runs a turn-taking voice conversation on Android, driving speech recognition through asrManager
 * and speech synthesis through ttsService, and exposing their state to the UI as StateFlows. One
 * instance is made by the companion's initialize and read through shared. A turn starts in
 * startVoiceRecognition, which sets IS_USER_SPEAK and begins recording. The ASR end callback
 * passes the final text to onSpeechDidEnd, and a caller then uses speak to set IS_AI_SPEAK. When
 * playback ends and voice chat is still open, the status returns to IS_USER_SPEAK and recognition
 * restarts after 100 ms. isVoiceChatOpen gates both speak and that restart, while closeRecognition
 * and setVoiceChatOpen(false) clear it and stop both sides.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 语音聊天管理器
 * 包含语音识别、语音合成（TTS）和语音控制功能
 */
class VoiceChatManager private constructor(private val context: Context) {

    /**
     * Lazy, but setupAsrCallbacks reads it from init, so the ASR manager is obtained while this
     * object is being built.
     */
    private val asrManager by lazy { TencentAsrManager.getInstance(context) }

    // StateFlow properties
    private val _isRecording = MutableStateFlow(false)
    /**
     * Called with the final text and the ASR session id after recognizedText is updated, while
     * isRecording is still true.
     */
    var onSpeechDidEnd: ((String, String) -> Unit)? = null

    /**
     * Called for each partial result, after recognizedText has been updated with it.
     */
    var onSpeeching: ((String, String) -> Unit)? = null
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()
    private val _recognizedText = MutableStateFlow("")

    val recognizedText: StateFlow<String> = _recognizedText.asStateFlow()
    /**
     * Given a new random UUID on each successful start and reset to an empty string by
     * closeRecognition.
     */
    private var currentSessionId: String = ""


    // TTS managers
    private val ttsService by lazy { TTSService.getInstance(context) }
    // TTS state
    private val _isSpeaking = MutableStateFlow(false)
    val isSpeaking: StateFlow<Boolean> = _isSpeaking.asStateFlow()
    private val _isVoiceChatOpen = MutableStateFlow(false)
    val isVoiceChatOpen: StateFlow<Boolean> = _isVoiceChatOpen.asStateFlow()
    private val _voiceChatStatus = MutableStateFlow(VoiceChatStatus.IDLE)
    val voiceChatStatus: StateFlow<VoiceChatStatus> = _voiceChatStatus.asStateFlow()
    /**
     * Captured by closeRecognition before it clears the open flag, and read by
     * restoreVoiceModeIfNeeded.
     */
    private var shouldRememberVoiceMode = false
    /**
     * SupervisorJob keeps one failing launched coroutine from cancelling the others, and
     * Dispatchers.Main makes the TTS callbacks update state on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 网络状态（从TTSService获取）
    val networkQuality: StateFlow<NetworkQuality>
        get() = ttsService.networkQuality

    init {
        // Runs during init, before mediaPlayers further down is initialized, because Kotlin runs
        // property initializers and init blocks in declaration order.
        initializeSystemSounds()

        setupTTSCallbacks()
        setupAsrCallbacks()
    }

    /**
     * 语音识别相关状态 - 转发 ASR Manager 的 StateFlow
     * recognizerStatus: 识别状态机
     * volumeLevel: 声音音量数值
     */
    val recognizerStatus: StateFlow<RecognizerStatus>
        get() = asrManager.recognizerStatus

    val volumeLevel: StateFlow<Int>
        get() = asrManager.volumeLevel

    // Layout measures and gesture state of the agent chat page, read by AgentChatViewModel.
    private val _pinMessageGesture = MutableStateFlow<PinMessageGesture>(PinMessageGesture.NONE)
    val pinMessageGesture: StateFlow<PinMessageGesture> = _pinMessageGesture.asStateFlow()
    private val _lastMessageHeight = MutableStateFlow(0f)
    val lastMessageHeight: StateFlow<Float> = _lastMessageHeight.asStateFlow()
    private val _lazyColumnHeight = MutableStateFlow(0f)
    val lazyColumnHeight: StateFlow<Float> = _lazyColumnHeight.asStateFlow()
    private val _noKeyboardLazyColumnHeight = MutableStateFlow(0f)
    val noKeyboardLazyColumnHeight: StateFlow<Float> = _noKeyboardLazyColumnHeight.asStateFlow()
    private val _hasNewMessages = MutableStateFlow(false)
    val hasNewMessages: StateFlow<Boolean> = _hasNewMessages.asStateFlow()




    private val mediaPlayers = mutableMapOf<SystemSoundType, MediaPlayer>()

    private fun initializeSystemSounds() {


    }

    // === 语音识别相关方法 ===

    /**
     * 设置ASR回调
     */
    private fun setupAsrCallbacks() {
        // 设置ASR回调
        asrManager.onSpeeching = { text, sessionId ->
            _recognizedText.value = text
            onSpeeching?.invoke(text, sessionId)
        }

        // The final result also ends recording. _isRecording is cleared only after the listener
        // has run.
        asrManager.onSpeechDidEnd = { text, sessionId ->
            _recognizedText.value = text
            onSpeechDidEnd?.invoke(text, sessionId)
            _isRecording.value = false
        }
    }



    /**
     * 关闭语音识别
     */
    fun closeRecognition() {
        // 记住当前模式，用于后续恢复
        shouldRememberVoiceMode = _isVoiceChatOpen.value

        // 设置语音聊天未开启
        _isVoiceChatOpen.value = false

        // 停止录音
        asrManager.closeRecognition()

        // 同时停止TTS播放
        stopSpeaking()

        currentSessionId = ""
        // Sets IDLE directly rather than through switchVoiceChatStatus, because recognition was
        // already closed above and playback already stopped.
        _voiceChatStatus.value = VoiceChatStatus.IDLE
    }


    /**
     * 播放系统音效
     */
    suspend fun playSystemSound(type: SystemSoundType): Result<Unit> {
        // Any exception, for example from calling prepare or start in the wrong player state, is
        // returned as a failure rather than thrown.
        return try {
            val player = mediaPlayers[type]
            if (player != null) {
                // A player that is already playing is stopped and prepared again, because
                // MediaPlayer needs prepare after stop before start can play it from the
                // beginning.
                if (player.isPlaying) {
                    player.stop()
                    player.prepare()
                }
                player.start()
                Result.success(Unit)
            } else {
                Result.failure(Exception("Sound file not found for type: $type"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 请求麦克风权限
     */
    suspend fun requestMicrophonePermission(): Boolean {
        // Reports the current grant state from checkMicrophonePermission.
        return checkMicrophonePermission()
    }

    /**
     * 恢复语音模式（如果之前在语音模式）
     */
    fun restoreVoiceModeIfNeeded() {
        // Restarts only if voice chat was open at the last closeRecognition and RECORD_AUDIO is
        // granted. The remembered flag is not reset here.
        if (shouldRememberVoiceMode && checkMicrophonePermission()) {
            // 启动语音技能
            scope.launch {
                startRecognition()
            }
        }
    }

    /**
     * 设置任务结束，不再说话
     */
    fun setTaskEnd() {
        println("[VoiceChatManager] setTaskEnd")
        ttsService.setTaskEnd()
    }

    /**
     * 设置语音聊天开关状态
     * @param isOpen 是否开启语音聊天
     */
    fun setVoiceChatOpen(isOpen: Boolean) {
        // Opening only sets the flag. Closing also stops recording and playback and returns the
        // status to IDLE.
        _isVoiceChatOpen.value = isOpen
        // 如果关闭语音聊天，清理所有相关状态
        if (!isOpen) {
            stopRecognition()
            stopSpeaking()
            _voiceChatStatus.value = VoiceChatStatus.IDLE
        }
    }

    /**
     * 设置TTS语音参数
     */
    fun setVoiceSettings(voice: String, rate: Float, pitch: Float) {
        // Runs on the main-thread scope. Errors are printed rather than returned, so the caller
        // cannot see whether the settings took effect.
        scope.launch {
            try {
                val ttsManager = TTSManager.getInstance(context)
                val config = TTSConfig(
                    voiceId = voice,
                    speed = rate,
                    pitch = pitch
                )
                ttsManager.initialize(config)
            } catch (e: Exception) {
                println("[VoiceChatManager] setVoiceSettings error: ${e.message}")
            }
        }
    }

    // === TTS相关方法 ===

    /**
     * 语音合成
     */
    fun speak(text: String, isFirst: Boolean = true) {
        // Only the first 50 characters go to the log.
        println("[VoiceChatManager] speak: text=${text.take(50)}..., isFirst=$isFirst")
        // While voice chat is closed the request is dropped, and no state changes.
        if (!_isVoiceChatOpen.value) {
            println("[VoiceChatManager] 语音聊天未开启，忽略TTS请求")
            return
        }
        _isSpeaking.value = true
        // Set directly, so recognition is not stopped here as switchVoiceChatStatus(IS_AI_SPEAK)
        // would do. onPlaybackStarted later sets the same values again.
        _voiceChatStatus.value = VoiceChatStatus.IS_AI_SPEAK

        ttsService.speak(text, isFirst)
    }


    /**
     * 使用原生TTS进行语音合成
     */
    suspend fun speakWithNativeTTS(text: String, voice: String): Result<Unit> {
        // Re-initializes TTSManager with only voiceId on every call, then returns the Result of
        // speakNative. Its utterance id is "native_" plus the current time in milliseconds.
        return try {
            val ttsManager = TTSManager.getInstance(context)
            val config = TTSConfig(
                voiceId = voice
            )
            ttsManager.initialize(config)
            ttsManager.speakNative(text, "native_${System.currentTimeMillis()}", true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 启动语音识别/聊天
     */
    fun startRecognition() {
        // 启动语音技能
        scope.launch {
            // The Result is discarded. Callers that need the failure reason should call
            // startVoiceRecognition instead.
            startVoiceRecognition()
        }
    }

    /**
     * 开始语音识别
     */
    suspend fun startVoiceRecognition(): Result<Unit> {
        return try {
            if (!checkMicrophonePermission()) {
                return Result.failure(SecurityException("Microphone permission not granted"))
            }

            // Recognition only starts from IDLE. If a session is already running, this returns
            // success and does nothing, so repeated starts are harmless.
            if (recognizerStatus.value != RecognizerStatus.IDLE) {
                return Result.success(Unit)
            }

            // 更新状态
            _isVoiceChatOpen.value = true

            // 确保有有效的临时凭证
            val tokenResult = asrManager.ensureValidToken()
            // _isVoiceChatOpen was set to true before the token check, so it is reverted here to
            // keep speak and the playback-end restart from treating chat as open.
            if (!tokenResult) {
                Log.e("VoiceChatManager : ${javaClass.simpleName}","获取ASR临时凭证失败，无法启动语音识别")
                _isVoiceChatOpen.value = false
                return Result.failure(Exception("Failed to get ASR temporary token"))
            }

            // 生成新的会话ID
            currentSessionId = java.util.UUID.randomUUID().toString()

            // 切换到用户说话状态
            switchVoiceChatStatus(VoiceChatStatus.IS_USER_SPEAK)

            // 开始录音
            asrManager.startRecognition()
            _isRecording.value = true

            Result.success(Unit)

        }catch (e: Exception) {
            Log.e("startVoiceRecognition error: ${e.message} : ${javaClass.simpleName}","VoiceChatManager"
            )
            // On an exception both flags are reset, but voiceChatStatus keeps whatever value it
            // had reached.
            _isRecording.value = false
            _isVoiceChatOpen.value = false
            Result.failure(e)
        }
    }

    /**
     * 停止语音识别/聊天
     */
    fun stopRecognition() {
        // Errors are logged and swallowed. If asrManager throws, _isRecording keeps its old value.
        try {

            asrManager.stopRecognition()
            _isRecording.value = false

        }catch (e:Exception){
            Log.e("VoiceChatManager : ${VoiceChatManager::class.java.simpleName}","stopRecognition error: ${e.message}" ?: "is null")
        }
    }

    /**
     * 停止TTS播放
     */
    fun stopSpeaking() {
        println("[VoiceChatManager] stopSpeaking")
        ttsService.stop()
        _isSpeaking.value = false
    }

    /**
     * 切换语音聊天状态
     */
    fun switchVoiceChatStatus(status: VoiceChatStatus) {
        println("[VoiceChatManager] switchVoiceChatStatus: $status")
        // The new status is published before the side effects run. IDLE and IS_AI_SPEAK stop
        // recognition, and IS_USER_SPEAK stops playback.
        _voiceChatStatus.value = status

        // 根据状态执行相应操作
        when (status) {
            VoiceChatStatus.IDLE -> {
                stopRecognition()
            }
            VoiceChatStatus.IS_USER_SPEAK -> {
                // 用户说话时，停止AI语音
                stopSpeaking()
            }
            VoiceChatStatus.IS_AI_SPEAK -> {
                // AI说话时，停止语音识别
                stopRecognition()
            }
        }
    }


    // === 私有辅助方法 ===

    /**
     * 設置 TTS 回調
     */
    private fun setupTTSCallbacks() {
        // Each callback launches on the main-thread scope, because the TTS service may call it
        // from another thread.
        ttsService.onPlaybackStarted = {
            scope.launch {
                _isSpeaking.value = true
                _voiceChatStatus.value = VoiceChatStatus.IS_AI_SPEAK
            }
        }

        // For example, when playback ends with chat open, isSpeaking becomes false and the status
        // switches to IS_USER_SPEAK. After 100 ms the open flag is checked again, since a close
        // during the delay must block the restart, and then a new round starts.
        ttsService.onPlaybackEnded = {
            scope.launch {
                println("[VoiceChatManager] TTS播放完成")
                _isSpeaking.value = false

                // 如果语音聊天未开启，直接返回
                if (!_isVoiceChatOpen.value) {
                    return@launch
                }
                // 切換到用戶說話状態
                switchVoiceChatStatus(VoiceChatStatus.IS_USER_SPEAK)

                // 稍微延迟后启动语音识别
                kotlinx.coroutines.delay(100)
                if (_isVoiceChatOpen.value) {
                    println("[VoiceChatManager] TTS播放完成，自动启动新一轮语音识别")
                    startRecognition()
                }
            }
        }
    }

    /**
     * 检查麦克风权限
     */
    fun checkMicrophonePermission(): Boolean {
        // True only when RECORD_AUDIO is currently granted to this app's context. The user is
        // never prompted.
        return androidx.core.content.ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.RECORD_AUDIO
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }


    /**
     * 清理资源
     */
    fun cleanup() {
        // 清理语音识别相关资源
        asrManager.cleanup()

        // 清理TTS相关资源
        ttsService.cleanup()

        // 释放音效播放器资源
        mediaPlayers.values.forEach { it.release() }
        // Entries are removed after release so that playSystemSound cannot start a released
        // player.
        mediaPlayers.clear()
    }

    /**
     * initialize keeps the first instance and ignores later calls. It stores the
     * applicationContext, so the long-lived instance never holds an Activity.
     */
    companion object {
        private var instance: VoiceChatManager? = null

        fun initialize(context: Context) {
            if (instance == null) {
                instance = VoiceChatManager(context.applicationContext)
            }
        }

        /**
         * The instance made by initialize (MacaronApplication.onCreate); Java callers see it as getShared().
         * Throws if initialize has not run yet.
         */
        val shared: VoiceChatManager
            get() = instance
                ?: throw IllegalStateException("VoiceChatManager not initialized. Call initialize(context) first.")
    }
}
