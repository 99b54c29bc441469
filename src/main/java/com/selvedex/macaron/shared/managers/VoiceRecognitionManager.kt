/*
 * Runs one app-wide speech recognition session at a time on Android's SpeechRecognizer, while
 * separately sampling the microphone through AudioRecord to publish a 0–1 input level.
 * startRecognition tears down any running session, sets LISTENING, builds a fresh recognizer with
 * the listener from createRecognitionListener, and then starts a monitoring coroutine whose loop
 * runs only while the state stays LISTENING. The listener and the monitor both write the shared
 * StateFlows, and the listener passes partial and final transcripts, tagged with the current
 * session id, to the single registered recognition callback. stopRecognition resets the flows to
 * idle values and releases both the recognizer and the recorder.
 */
package com.selvedex.macaron.shared.managers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.core.content.ContextCompat
import kotlin.math.log10
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Voice Recognition Manager (语音识别管理器)
 * 
 * 职责：
 * - 检查麦克风权限
 * - 实时 VAD (Voice Activity Detection) 监控
 * - 将音频传给 Android SpeechRecognizer
 * - 控制语音输入状态和音量电平
 */
class VoiceRecognitionManager private constructor(private val context: Context) {
    
    companion object {
        /**
         * Volatile lets the unsynchronized first read in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var instance: VoiceRecognitionManager? = null
        
        fun getInstance(context: Context): VoiceRecognitionManager {
            return instance ?: synchronized(this) {
                // The application context is stored, so the singleton never keeps a caller's
                // Activity alive; the second null check stops two racing threads from each
                // building an instance.
                instance ?: VoiceRecognitionManager(context.applicationContext).also { instance = it }
            }
        }
        
        fun getShared(): VoiceRecognitionManager {
            // Throws until getInstance has been called at least once.
            return instance ?: throw IllegalStateException("VoiceRecognitionManager not initialized")
        }
    }
    
    // Speech Recognition
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * SupervisorJob keeps the scope alive when one launched coroutine fails, so a failed restart
     * does not cancel later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    // Audio Recording (for volume level)
    private var audioRecord: AudioRecord? = null
    private var volumeMonitorJob: kotlinx.coroutines.Job? = null
    
    // MARK: - Published State
    
    private val _recognitionState = MutableStateFlow(VoiceRecognitionState.IDLE)
    val recognitionState: StateFlow<VoiceRecognitionState> = _recognitionState.asStateFlow()
    
    /**
     * The level is written by two sources: the recognizer's onRmsChanged and the AudioRecord
     * monitor loop.
     */
    private val _volumeLevel = MutableStateFlow(0f)
    val volumeLevel: StateFlow<Float> = _volumeLevel.asStateFlow()
    
    private val _isUserSpeaking = MutableStateFlow(false)
    val isUserSpeaking: StateFlow<Boolean> = _isUserSpeaking.asStateFlow()
    
    private val _lastRecognizedText = MutableStateFlow("")
    val lastRecognizedText: StateFlow<String> = _lastRecognizedText.asStateFlow()
    
    // Callbacks
    private var recognitionCallback: ((VoiceRecognitionResult) -> Unit)? = null
    /**
     * Each callback holds a single slot, so setting a new one replaces the previous one. The
     * volume callback can be invoked from the Dispatchers.IO monitor coroutine.
     */
    private var volumeLevelCallback: ((Float) -> Unit)? = null
    
    // Current session
    private var currentSessionId: String = ""
    
    // MARK: - Public Methods
    
    /**
     * 开始语音识别
     */
    suspend fun startRecognition(sessionId: String): Result<Unit> {
        return try {
            // Any non-IDLE state, including ERROR or PROCESSING, is fully stopped first, so at
            // most one recognizer and one recorder exist.
            if (_recognitionState.value != VoiceRecognitionState.IDLE) {
                stopRecognition()
            }
            
            currentSessionId = sessionId
            // LISTENING must be set before startVolumeMonitoring, because its loop exits at once
            // on any other state.
            _recognitionState.value = VoiceRecognitionState.LISTENING
            _lastRecognizedText.value = ""
            
            // Initialize Speech Recognizer
            speechRecognizer?.destroy()
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
                setRecognitionListener(createRecognitionListener())
            }
            
            // Start listening
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
                // Silence thresholds in milliseconds: 3000 to treat input as complete, 2000 to
                // treat it as possibly complete.
                putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 3000)
                putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2000)
            }
            
            speechRecognizer?.startListening(intent)
            
            // Start volume level monitoring
            startVolumeMonitoring()
            
            Result.success(Unit)
        } catch (e: Exception) {
            // Any exception while creating or starting the recognizer leaves the state at ERROR
            // and returns it as a failure rather than throwing.
            _recognitionState.value = VoiceRecognitionState.ERROR
            Result.failure(e)
        }
    }
    
    /**
     * 停止语音识别
     */
    suspend fun stopRecognition(): Result<Unit> {
        return try {
            // Setting IDLE first also ends the monitor loop at its next state check, before the
            // job is cancelled.
            _recognitionState.value = VoiceRecognitionState.IDLE
            _isUserSpeaking.value = false
            _volumeLevel.value = 0f
            
            speechRecognizer?.stopListening()
            speechRecognizer?.destroy()
            speechRecognizer = null
            
            stopVolumeMonitoring()
            
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 配置音频会话
     */
    suspend fun configureAudioSession(): Result<Unit> {
        // Does no work and always returns success; recording setup happens in
        // startVolumeMonitoring.
        return try {
            // Android uses a different audio session model
            // We'll handle audio recording in startVolumeMonitoring
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 请求麦克风权限（仅检查当前授权状态）
     */
    suspend fun requestMicrophonePermission(): Boolean {
        // Only reports the current grant; no permission prompt is shown.
        return checkMicrophonePermission()
    }
    
    /**
     * 检查麦克风权限
     */
    suspend fun checkMicrophonePermission(): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * 重置会话
     */
    suspend fun resetSession() {
        // Clears session data only; the recognition state, the recognizer and the monitoring job
        // are left as they are.
        currentSessionId = ""
        _lastRecognizedText.value = ""
        _isUserSpeaking.value = false
        _volumeLevel.value = 0f
    }
    
    /**
     * 设置识别回调
     */
    fun setRecognitionCallback(callback: (VoiceRecognitionResult) -> Unit) {
        recognitionCallback = callback
    }
    
    /**
     * 设置音量回调
     */
    fun setVolumeLevelCallback(callback: (Float) -> Unit) {
        volumeLevelCallback = callback
    }
    
    // MARK: - Private Methods
    
    /**
     * 创建 Recognition Listener
     */
    private fun createRecognitionListener(): RecognitionListener {
        return object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) {
                _recognitionState.value = VoiceRecognitionState.LISTENING
                _isUserSpeaking.value = false
            }
            
            override fun onBeginningOfSpeech() {
                _isUserSpeaking.value = true
            }
            
            /**
             * Maps rmsdB linearly from the range -20..0 onto 0..1; for example -10 gives 0.5, and
             * anything at or above 0 gives 1.
             */
            override fun onRmsChanged(rmsdB: Float) {
                // Normalize to 0.0 - 1.0
                val normalized = ((rmsdB + 20f) / 20f).coerceIn(0f, 1f)
                _volumeLevel.value = normalized
                volumeLevelCallback?.invoke(normalized)
            }
            
            override fun onBufferReceived(buffer: ByteArray?) {
            }
            
            override fun onEndOfSpeech() {
                // Moving to PROCESSING also makes the AudioRecord loop exit and release the
                // recorder.
                _isUserSpeaking.value = false
                _recognitionState.value = VoiceRecognitionState.PROCESSING
            }
            
            override fun onError(error: Int) {
                _recognitionState.value = VoiceRecognitionState.ERROR
                _isUserSpeaking.value = false
                
                // Auto-restart on certain errors
                if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                    scope.launch {
                        kotlinx.coroutines.delay(500)
                        // After the 500 ms wait the restart happens only if nothing has changed
                        // the state, for example a stopRecognition call that set IDLE.
                        if (_recognitionState.value == VoiceRecognitionState.ERROR) {
                            // Restarts with whatever session id is current when the delay ends.
                            startRecognition(currentSessionId)
                        }
                    }
                }
            }
            
            override fun onResults(results: Bundle?) {
                val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                val confidences = results?.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)
                
                if (!matches.isNullOrEmpty()) {
                    val bestMatch = matches[0]
                    // When the recognizer supplies no confidence scores, the result is reported
                    // with full confidence 1.0.
                    val confidence = confidences?.get(0) ?: 1.0f
                    
                    _lastRecognizedText.value = bestMatch
                    // A final result ends the session state as IDLE, but the recognizer object is
                    // kept until the next start or stop.
                    _recognitionState.value = VoiceRecognitionState.IDLE
                    
                    val voiceResult = VoiceRecognitionResult(
                        text = bestMatch,
                        confidence = confidence,
                        isPartial = false,
                        volumeLevel = _volumeLevel.value,
                        sessionId = currentSessionId
                    )
                    
                    recognitionCallback?.invoke(voiceResult)
                }
            }
            
            override fun onPartialResults(partialResults: Bundle?) {
                val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                
                if (!matches.isNullOrEmpty()) {
                    val partialText = matches[0]
                    // Partial text overwrites lastRecognizedText, and the state is left unchanged.
                    _lastRecognizedText.value = partialText
                    
                    val voiceResult = VoiceRecognitionResult(
                        text = partialText,
                        confidence = 0.5f,
                        isPartial = true,
                        volumeLevel = _volumeLevel.value,
                        sessionId = currentSessionId
                    )
                    
                    recognitionCallback?.invoke(voiceResult)
                }
            }
            
            override fun onEvent(eventType: Int, params: Bundle?) {
            }
        }
    }
    
    /**
     * 开始音量监控
     */
    private fun startVolumeMonitoring() {
        // Cancels and releases any previous monitor before a new recorder is opened.
        stopVolumeMonitoring()
        
        volumeMonitorJob = scope.launch(Dispatchers.IO) {
            var recorder: AudioRecord? = null
            try {
                val sampleRate = 44100
                val channelConfig = AudioFormat.CHANNEL_IN_MONO
                val audioFormat = AudioFormat.ENCODING_PCM_16BIT
                // The minimum buffer size in bytes is reused as the sample count for the
                // ShortArray and for each read.
                val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
                
                audioRecord = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSize
                ).apply {
                    // The local recorder copy lets finally tell whether the shared field still
                    // holds this job's recorder.
                    startRecording()
                }.also { recorder = it }
                
                val buffer = ShortArray(bufferSize)
                while (isActive && _recognitionState.value == VoiceRecognitionState.LISTENING) {
                    // A null field after stopVolumeMonitoring reads as 0 samples, so no level is
                    // published in that pass.
                    val readResult = audioRecord?.read(buffer, 0, bufferSize) ?: 0
                    if (readResult > 0) {
                        // Calculate RMS (Root Mean Square)
                        val rms = calculateRMS(buffer, readResult) / 32768f
                        
                        // Normalize to 0.0 - 1.0
                        val normalized = (20 * log10(rms) + 50).coerceIn(0f, 50f) / 50f
                        _volumeLevel.value = normalized
                        volumeLevelCallback?.invoke(normalized)
                    }
                    
                    kotlinx.coroutines.delay(50)  // Update every 50ms
                }
            } catch (e: Exception) {
                // Error in volume monitoring
            } finally {
                // Releases only this job's recorder, so a job that ends late cannot release a
                // recorder opened by a newer session.
                if (audioRecord === recorder) {
                    audioRecord?.stop()
                    audioRecord?.release()
                    audioRecord = null
                }
            }
        }
    }
    
    /**
     * 停止音量监控
     */
    private fun stopVolumeMonitoring() {
        // Cancellation takes effect at the loop's delay or state check, so the recorder is also
        // stopped and released here directly.
        volumeMonitorJob?.cancel()
        volumeMonitorJob = null
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
    }
    
    /**
     * 计算 RMS (Root Mean Square)
     */
    private fun calculateRMS(buffer: ShortArray, length: Int): Float {
        var sum = 0.0
        for (i in 0 until length) {
            // Each square is at most 32768², which fits in Int; the sum is kept as a Double across
            // the whole buffer.
            sum += buffer[i] * buffer[i]
        }
        // The length is always positive here, because the only caller passes a read count greater
        // than zero.
        return sqrt(sum / length).toFloat()
    }
}
