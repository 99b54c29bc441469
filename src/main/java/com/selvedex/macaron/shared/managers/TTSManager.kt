/*
 * Wraps two speech paths behind one singleton: the platform TextToSpeech engine for whole texts
 * and a TTSService instance for streamed chunks, and mirrors both into three StateFlows for state,
 * playing flag and progress. Native playback reports through an UtteranceProgressListener
 * installed by initialize, while streaming reports through handlers installed on TTSService during
 * construction. speakNative initializes the engine on first use, and cleanup shuts it down so a
 * later native call builds it again. stop, pause and resume drive the service and then set the
 * flows directly, and the registered callbacks receive the same progress values the flows hold.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
* TTS Manager
*
* Manages Text-to-Speech playback
* Streaming playback is delegated to TTSService
*/
class TTSManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: TTSManager? = null

        /**
         * Throws until getInstance has run once. After that, any context passed to getInstance is
         * ignored and the first application context is kept.
         */
        val shared: TTSManager
            get() = INSTANCE ?: throw IllegalStateException("TTSManager not initialized")

        fun getInstance(context: Context): TTSManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TTSManager(context.applicationContext)
                    .also { INSTANCE = it }
            }
        }
    }

    /**
     * Streaming handlers launch here, so flow updates and callbacks from TTSService run on the
     * main thread; the SupervisorJob keeps one failing launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Streaming playback goes through TTSService
    private val ttsService: TTSService by lazy {
        // The first access happens in the init block's callback setup, so the service is obtained
        // while the manager is being constructed.
        TTSService.getInstance(context)
    }
    /**
     * Stays null until initialize runs; each initialize shuts down the previous engine before
     * creating a new one.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Set only after the engine reports SUCCESS; speakNative reads it to decide whether to
     * initialize first.
     */
    private var isNativeTTSInitialized = false

    /**
     * Read again by speakNative's on-demand initialization and by the duration estimate's speed.
     */
    private var currentConfig = TTSConfig()
    /**
     * Stamped onto streaming progress built in handleBufferStatus.
     */
    private var currentSessionId: String = ""

    private val _ttsState = MutableStateFlow(TTSState.IDLE)
    val ttsState: StateFlow<TTSState> = _ttsState.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _currentProgress = MutableStateFlow<TTSProgress?>(null)
    val currentProgress: StateFlow<TTSProgress?> = _currentProgress.asStateFlow()

    // Callbacks
    private var progressCallback: ((TTSProgress) -> Unit)? = null
    /**
     * Receives the spoken text and a success flag; the native path passes the utterance text,
     * while the streaming end passes an empty string with true.
     */
    private var completionCallback: ((String, Boolean) -> Unit)? = null

    // Streaming TTS callbacks
    private var externalPlaybackEnded: (() -> Unit)? = null

    var onPlaybackEnded: (() -> Unit)?
        get() = externalPlaybackEnded
        set(value) {
            // This stores the caller's handler, which the internal end handler installed by
            // setupTTSServiceCallbacks invokes after it.
            externalPlaybackEnded = value
        }

    var onPlaybackStarted: (() -> Unit)?
        get() = ttsService.onPlaybackStarted
        set(value) {
            ttsService.onPlaybackStarted = value
        }

    /**
     * Forwarded to the TTSService field as is; this manager never reads or wraps it.
     */
    var onNetworkQualityChanged: ((NetworkQuality) -> Unit)?
        get() = ttsService.onNetworkQualityChanged
        set(value) {
            ttsService.onNetworkQualityChanged = value
        }

    fun setProgressCallback(callback: (TTSProgress) -> Unit) {
        progressCallback = callback
    }

    fun setCompletionCallback(callback: (String, Boolean) -> Unit) {
        completionCallback = callback
    }

    /**
     * Initialize native TTS
     */
    suspend fun initialize(config: TTSConfig): Result<Unit> = try {
        // Stored before the engine is built, so a later on-demand initialization in speakNative
        // reuses it even if this attempt fails.
        currentConfig = config

        // Initialize Android TTS
        textToSpeech?.shutdown()
        // Suspends until the engine's init listener delivers its status, which resumes this
        // continuation.
        val status = suspendCancellableCoroutine<Int> { continuation ->
            textToSpeech = TextToSpeech(context) { status ->
                continuation.resume(status)
            }
        }
        if (status == TextToSpeech.SUCCESS) {
            // Configure TTS
            textToSpeech?.let { tts ->
                val result = tts.setLanguage(Locale.forLanguageTag(config.language))
                // A language whose voice data is missing or unsupported falls back to US English
                // rather than failing initialization.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    tts.setLanguage(Locale.US)
                }

                // Speed and pitch are multipliers on the engine's normal values, where 1.0 is
                // normal.
                tts.setSpeechRate(config.speed)
                tts.setPitch(config.pitch)

                // Set up progress callback
                tts.setOnUtteranceProgressListener(createUtteranceProgressListener())
            }

            isNativeTTSInitialized = true
            Result.success(Unit)
        } else {
            Result.failure(Exception("TTS initialization failed"))
        }
    } catch (e: Exception) {
        // Any exception, including one from building the engine, is returned as a failure instead
        // of thrown.
        Result.failure(e)
    }

    /**
     * Speak text using native TTS
     */
    suspend fun speakNative(text: String, sessionId: String, interrupt: Boolean): Result<Unit> {
        // The first native call initializes with the stored config; a failure sets ERROR and
        // returns that same failure.
        if (!isNativeTTSInitialized) {
            try {
                val initResult = initialize(currentConfig)
                if (initResult.isFailure) {
                    _ttsState.value = TTSState.ERROR
                    return initResult
                }
            } catch (error: Exception) {
                _ttsState.value = TTSState.ERROR
                return Result.failure(error)
            }
        }

        // Interrupting stops both streaming and native playback, which resets the flows to IDLE
        // before the new text is queued.
        if (interrupt) {
            try {
                stop()
            } catch (error: Exception) {
                _ttsState.value = TTSState.ERROR
                return Result.failure(error)
            }
        }

        return try {
            currentSessionId = sessionId
            _ttsState.value = TTSState.PREPARING
            // QUEUE_FLUSH drops pending utterances, while QUEUE_ADD appends after them; the
            // utterance id is built from the session id.
            val queueMode = if (interrupt) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
            val result = textToSpeech?.speak(
                text,
                queueMode,
                null,
                "tts_$sessionId"
            )

            // A null engine gives a null result, which takes the ERROR branch like any other
            // non-SUCCESS code.
            if (result == TextToSpeech.SUCCESS) {
                _ttsState.value = TTSState.SPEAKING
                _isPlaying.value = true

                // Set up progress tracking
                val progress = TTSProgress(
                    currentPosition = 0,
                    totalDuration = estimateTextDuration(text),
                    text = text,
                    sessionId = sessionId
                )
                // Progress starts at position 0 with the estimated total; onRangeStart then
                // advances currentPosition.
                _currentProgress.value = progress
                progressCallback?.invoke(progress)

                Result.success(Unit)
            } else {
                _ttsState.value = TTSState.ERROR
                Result.failure(Exception("TTS speak failed"))
            }
        } catch (e: Exception) {
            _ttsState.value = TTSState.ERROR
            Result.failure(e)
        }
    }

    /**
     * Speak text using streaming TTS via TTSService
     */
    suspend fun speakStreaming(text: String, sessionId: String, interrupt: Boolean): Result<Unit> {
        return try {
            // The interrupt flag also marks the chunk as first, so an uninterrupted call adds a
            // non-first chunk to the current stream.
            if (interrupt) {
                stop()
            }

            currentSessionId = sessionId
            speak(text, isFirst = interrupt)
            Result.success(Unit)
        } catch (e: Exception) {
            _ttsState.value = TTSState.ERROR
            Result.failure(e)
        }
    }

    /**
     * Speak text
     */
    fun speak(text: String, isFirst: Boolean = true) {
        println("[TTSManager] speak called: text=${text.take(50)}..., isFirst=$isFirst")
        // A first chunk shows PREPARING until handlePlaybackStarted switches to SPEAKING; later
        // chunks go straight to SPEAKING.
        _ttsState.value = if (isFirst) TTSState.PREPARING else TTSState.SPEAKING
        _isPlaying.value = true
        // Delegate to TTSService
        ttsService.speak(text, isFirst)
    }

    /**
     * Stop TTS playback
     */
    fun stop() {
        println("[TTSManager] stop called")
        // Stop TTSService
        ttsService.stop()

        // Also stop native TTS if used
        textToSpeech?.stop()

        // The flows are reset whether or not anything was playing.
        _ttsState.value = TTSState.IDLE
        _isPlaying.value = false
        _currentProgress.value = null
    }

    /**
     * Pause TTS playback
     */
    fun pause() {
        // Only the streaming service is paused here; the native engine is not touched.
        ttsService.pause()

        _ttsState.value = TTSState.PAUSED
        _isPlaying.value = false
    }

    /**
     * Resume TTS playback
     */
    fun resume() {
        ttsService.resume()

        _ttsState.value = TTSState.SPEAKING
        _isPlaying.value = true
    }

    /**
     * Signal that the task has ended
     */
    fun setTaskEnd() {
        println("[TTSManager] setTaskEnd called")
        // Forwards the signal to TTSService without changing any flow.
        ttsService.setTaskEnd()
    }

    /**
     * Whether playback is active and in the speaking state
     */
    fun isSpeaking(): Boolean {
        // Returns false during PREPARING even though isPlaying is already true, for example right
        // after speak with isFirst set to true.
        return _isPlaying.value && _ttsState.value == TTSState.SPEAKING
    }

    /**
     * Configure audio session (no-op on Android)
     */
    suspend fun configureAudioSession(): Result<Unit> {
        // No-op on Android
        return Result.success(Unit)
    }

    /**
     * Configure ElevenLabs TTS
     */
    fun configureElevenLabs(apiKey: String, voiceId: String = "JBYxyFAxc6ZRnyZYPNnk", enabled: Boolean = true) {
        // Passes the key, voice id and enabled flag to TTSService; the default voice id applies
        // when the caller omits one.
        ttsService.configureElevenLabs(apiKey, voiceId, enabled)
    }

    /**
     * Get available voices
     */
    suspend fun getAvailableVoices(): List<String> {
        return try {
            // Yields an empty list when the engine is not created, when it reports no voices, or
            // when the lookup throws.
            textToSpeech?.voices?.map { it.name } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Set voice
     */
    suspend fun setVoice(identifier: String): Result<Unit> = try {
        // Matches on the exact voice name, and the config's voiceId changes only after the engine
        // accepts the voice.
        val voice = textToSpeech?.voices?.firstOrNull { it.name == identifier }
        if (voice != null) {
            val result = textToSpeech?.setVoice(voice)
            if (result == TextToSpeech.SUCCESS) {
                currentConfig = currentConfig.copy(voiceId = identifier)
                Result.success(Unit)
            } else {
                Result.failure(Exception("Failed to set voice"))
            }
        } else {
            Result.failure(Exception("Voice not found"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Get current networkQuality from TTSService
     */
    fun getNetworkQuality(): StateFlow<NetworkQuality> = ttsService.networkQuality

    /**
     * Get current playbackStats from TTSService
     */
    fun getPlaybackStats(): TTSPlaybackStats = ttsService.getPlaybackStats()

    /**
     * Get current playbackStatusDescription from TTSService
     */
    fun getPlaybackStatusDescription(): String = ttsService.getPlaybackStatusDescription()

    /**
     * Cleanup TTS service
     */
    fun cleanup() {
        ttsService.cleanup()
        // This releases the native engine, and clearing the flag makes the next native speak
        // initialize it again.
        textToSpeech?.shutdown()
        textToSpeech = null
        isNativeTTSInitialized = false
    }

    // Private helpers

    private fun createUtteranceProgressListener(): UtteranceProgressListener {
        // The engine calls these methods from its own thread, and StateFlow value assignment is
        // thread-safe.
        return object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                _ttsState.value = TTSState.SPEAKING
                _isPlaying.value = true
            }

            /**
             * start is the character offset of the range about to be spoken; it is applied only
             * while a progress object is tracked.
             */
            override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
                super.onRangeStart(utteranceId, start, end, frame)
                // Update progress
                _currentProgress.value?.let { progress ->
                    _currentProgress.value = progress.copy(
                        currentPosition = start.toLong()
                    )
                    progressCallback?.invoke(progress.copy(currentPosition = start.toLong()))
                }
            }

            /**
             * Completion fires only if progress is still set, so an utterance that ends after stop
             * has cleared progress reports nothing.
             */
            override fun onDone(utteranceId: String?) {
                _ttsState.value = TTSState.IDLE
                _isPlaying.value = false
                _currentProgress.value?.let { progress ->
                    completionCallback?.invoke(progress.text, true)
                }
                _currentProgress.value = null
            }

            /**
             * Mirrors onDone but sets ERROR and reports false to the completion callback.
             */
            override fun onError(utteranceId: String?) {
                _ttsState.value = TTSState.ERROR
                _isPlaying.value = false
                _currentProgress.value?.let { progress ->
                    completionCallback?.invoke(progress.text, false)
                }
                _currentProgress.value = null
            }
        }
    }

    /**
     * For example, 30 words at speed 1.0 give 30 / 150 = 0.2 minutes, or 12000 ms, and at speed
     * 2.0 they give 6000 ms. An empty text still splits into one element, giving 400 ms, and a
     * speed of 0 yields Infinity, which converts to Long.MAX_VALUE.
     */
    private fun estimateTextDuration(text: String): Long {
        // Rough estimate: ~150 words per minute at 1.0 speed
        val wordCount = text.split("\\s+".toRegex()).size
        val baseMinutes = wordCount.toDouble() / (150.0 * currentConfig.speed)
        return (baseMinutes * 60 * 1000).toLong()  // milliseconds
    }

    /**
     * Runs after every property initializer above, so the scope and flows exist before any service
     * handler can fire.
     */
    init {
        setupTTSServiceCallbacks()
    }

    private fun handlePlaybackStarted() {
        scope.launch {
            _ttsState.value = TTSState.SPEAKING
            _isPlaying.value = true
        }
    }

    /**
     * A streaming end always reports an empty text with success true, with no failure case.
     */
    private fun handlePlaybackEnded() {
        scope.launch {
            _ttsState.value = TTSState.IDLE
            _isPlaying.value = false
            _currentProgress.value = null
            completionCallback?.invoke("", true)
        }
    }

    /**
     * Uses the played count as the position and the service's totalReceived as the total, in
     * whatever units TTSService keeps; the session id is read when the coroutine runs.
     */
    private fun handleBufferStatus(played: Int) {
        scope.launch {
            val progress = TTSProgress(
                currentPosition = played.toLong(),
                totalDuration = getPlaybackStats().totalReceived.toLong(),
                text = "",
                sessionId = currentSessionId
            )
            _currentProgress.value = progress
            progressCallback?.invoke(progress)
        }
    }

    /**
     * Setup TTSService callbacks to handle streaming events
     */
    private fun setupTTSServiceCallbacks() {
        // This installs the handlers that keep ttsState and isPlaying in step with streaming
        // playback. Assigning onPlaybackStarted from outside replaces it on the same TTSService
        // field; onPlaybackEnded is invoked after the internal end handler.
        ttsService.onPlaybackStarted = { handlePlaybackStarted() }
        // The caller's handler runs synchronously, while the internal update is only queued on
        // Main, so that handler may still see the flows in their playing state.
        ttsService.onPlaybackEnded = {
            handlePlaybackEnded()
            externalPlaybackEnded?.invoke()
        }
        // The first status value is ignored; only the played count feeds progress.
        ttsService.onBufferStatus = { _, played ->
            handleBufferStatus(played)
        }
    }
}
