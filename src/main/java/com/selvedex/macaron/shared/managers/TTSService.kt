/*
 * Turns sentences into audible speech. Each call to speak queues a sentence, and one sentence at a
 * time is streamed from TTSApiService, either the default stream or the ElevenLabs PCM stream, as
 * byte chunks appended to bufferQueue. A separate coroutine loop drains bufferQueue into a
 * streaming 16 kHz mono 16-bit AudioTrack, so playback starts with the first chunk rather than
 * after a whole sentence. Public entry points post their work onto an IO scope and serialize it
 * under one Mutex, while isProcessingRequest, isStopping and isTaskEnd coordinate the request
 * chain, the playback loop and the end report. Callers must call getInstance before using shared,
 * pass isFirst = true to reset the session, and call setTaskEnd after the last sentence so
 * onPlaybackEnded can fire.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.selvedex.macaron.shared.network.TTSApiService
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * TTS服务，使用逐句播放策略：
 * 1. 第一句立即播放，无需等待缓冲区
 * 2. 后续句子逐句播放，无需预缓冲
 * 3. 内置网络监控和重试机制
 */
class TTSService private constructor(private val context: android.content.Context) {
    
    // 单例模式
    companion object {
        /**
         * Volatile makes the instance written inside the synchronized block visible to threads
         * reading it on the unlocked fast path.
         */
        @Volatile
        private var instance: TTSService? = null
        
        /**
         * Creates the instance on first call with double-checked locking; later calls return the
         * same object and ignore their context argument. Only the application context is kept, so
         * the singleton does not hold on to the caller's Activity or Service.
         */
        fun getInstance(context: android.content.Context): TTSService {
            return instance ?: synchronized(this) {
                instance ?: TTSService(context.applicationContext).also { instance = it }
            }
        }
        
        /**
         * 获取单例实例，未初始化时抛出异常
         */
        val shared: TTSService
            get() = instance ?: throw IllegalStateException("TTSService not initialized. Call getInstance(context) first.")
        
        // 音频配置
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        /**
         * Requested track buffer in bytes; at 16000 two-byte mono samples per second this is 65536
         * / 32000, about 2 s of sound.
         */
        private const val MAX_BUFFER_SIZE = 65536
        /**
         * Base unit that updateNetworkStatus multiplies by the quality's buffer multiplier to get
         * adaptiveBufferSize.
         */
        private const val MIN_BUFFER_THRESHOLD = 4096
        
        // 重试配置
        private const val MAX_RETRY_COUNT = 3
    }
    
    // 协程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    // 音频播放相关
    private var audioTrack: AudioTrack? = null
    /**
     * getMinBufferSize can return a negative error code, but startPlayback takes maxOf with
     * MAX_BUFFER_SIZE, so the track buffer is at least 65536 bytes either way.
     */
    private val minBufferSize = android.media.AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
    /**
     * True from the moment startPlayback builds the track until stopCurrentPlayback releases it;
     * it keeps the playback loop alive and stops startPlayback from building a second track.
     */
    private var isInitialized = false
    private var isPlaying = false
    private var isPaused = false
    
    // 播放状态
    private val bufferQueue = ConcurrentLinkedQueue<ByteArray>()
    /**
     * Per-session counters, reset by startNewSession and stopPlayback; totalBytesPlayed counts
     * only bytes that AudioTrack.write accepted.
     */
    private var totalBytesReceived = 0
    private var totalBytesPlayed = 0
    /**
     * Set by setTaskEnd once the caller has no more sentences; checkPlaybackEnded requires it and
     * then clears it, so the end is reported once per session.
     */
    private var isTaskEnd = false
    
    // 网络监控和自适应策略
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Recomputed on each quality change as multiplier × 4096 bytes; it starts at 8192.
     */
    private var adaptiveBufferSize = 8192
    
    private val _networkQuality = MutableStateFlow(NetworkQuality.GOOD)
    val networkQuality: StateFlow<NetworkQuality> = _networkQuality.asStateFlow()
    
    /**
     * handleRequestError retries a failed sentence only while this is true.
     */
    private var isNetworkStable = true
    
    // 数据接收时间监控
    private var lastDataReceiveTime = System.currentTimeMillis()
    /**
     * Sliding window of the last 10 gaps between received chunks, averaged for the log and the
     * status description.
     */
    private val dataReceiveIntervals = mutableListOf<Long>()
    private var averageReceiveInterval = 100L
    
    // 逐句播放相关
    private val requestQueue = ConcurrentLinkedQueue<String>()
    /**
     * Gate that keeps at most one sentence streaming; set by processNextRequest and cleared on
     * completion, on retry, or when a session is reset or stopped.
     */
    private var isProcessingRequest = false
    private var currentSentence: String? = null
    /**
     * Serializes speak, setTaskEnd, pause, resume, stop, request completion and retries, so queue
     * and session changes do not interleave.
     */
    private val mutex = Mutex()
    
    // 重试和错误处理
    private var retryCount = 0
    /**
     * Wait before the next retry; doubled each time a retry is scheduled and reset to 1000 ms on
     * completion or when giving up.
     */
    private var retryDelay = 1000L
    
    // 当前播放的协程Job，用于取消播放
    private var currentJob: Job? = null
    /**
     * Loop draining bufferQueue into the track; cancelled by stopCurrentPlayback.
     */
    private var playbackJob: Job? = null
    
    // 状态管理
    private var isStopping = false
    
    // ElevenLabs配置
    private var useElevenLabs = false
    /**
     * The ElevenLabs stream is used only when useElevenLabs is true and this key is non-empty;
     * otherwise processNextRequest uses the default stream.
     */
    private var elevenLabsApiKey = ""
    private var elevenLabsVoiceId = "JBFqnCBsd6RMkjVDRZzb"
    
    // 回调接口
    var onBufferStatus: ((Int, Int) -> Unit)? = null  // (缓冲区字节数, 已播放字节数)
    var onPlaybackProgress: ((Int, Int) -> Unit)? = null  // (已播放, 已接收)
    var onPlaybackStarted: (() -> Unit)? = null
    /**
     * Fired on the main thread by checkPlaybackEnded after setTaskEnd, once nothing is queued,
     * streaming or buffered and the track has been given time to drain.
     */
    var onPlaybackEnded: (() -> Unit)? = null  // 播放自然结束（队列中所有音频播放完成）
    var onNetworkQualityChanged: ((NetworkQuality) -> Unit)? = null
    
    /**
     * Network monitoring starts when the singleton is built and stays registered until cleanup.
     */
    init {
        setupNetworkMonitoring()
    }
    
    /**
     * 设置网络监控
     */
    private fun setupNetworkMonitoring() {
        // Any exception here is only logged; the service then keeps the initial GOOD quality and
        // isNetworkStable stays true.
        try {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    updateNetworkStatus(networkCapabilities)
                }
                
                // A lost network is graded POOR and unstable, which blocks retries until a
                // capabilities callback reports internet again.
                override fun onLost(network: Network) {
                    scope.launch {
                        _networkQuality.value = NetworkQuality.POOR
                        isNetworkStable = false
                        onNetworkQualityChanged?.invoke(_networkQuality.value)
                    }
                }
            }
            
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            
            connectivityManager?.registerNetworkCallback(networkRequest, networkCallback!!)
        } catch (e: Exception) {
            println("[TTSService] 设置网络监控失败: ${e.message}")
        }
    }
    
    /**
     * 更新网络状态
     */
    private fun updateNetworkStatus(networkCapabilities: NetworkCapabilities) {
        val newQuality = when {
            // Checks run in order: no internet is POOR whatever the transport, Wi-Fi is EXCELLENT,
            // unmetered cellular GOOD, metered cellular and anything else FAIR.
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> NetworkQuality.POOR
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkQuality.EXCELLENT
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
                    NetworkQuality.GOOD
                } else {
                    NetworkQuality.FAIR
                }
            }
            else -> NetworkQuality.FAIR
        }
        
        // Only a real change updates the flow, adaptiveBufferSize and the listener, so repeated
        // callbacks with the same grade stay silent.
        if (newQuality != _networkQuality.value) {
            _networkQuality.value = newQuality
            adaptiveBufferSize = (newQuality.getBufferMultiplier() * MIN_BUFFER_THRESHOLD).toInt()
            println("[TTSService] 网络质量变化: $newQuality, 自适应缓冲区大小: $adaptiveBufferSize")
            onNetworkQualityChanged?.invoke(_networkQuality.value)
        }
        
        // Stability is updated on every callback, even when the grade is unchanged.
        isNetworkStable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    
    /**
     * 开始新会话（第一句）
     */
    private fun startNewSession() {
        println("[TTSService] 开始新的播放会话")
        
        // 先停止当前播放
        currentJob?.cancel()
        currentJob = null
        // The previous stream was cancelled just above so its late chunks do not feed this
        // session; releasing the old track here matters because startPlayback returns early while
        // isInitialized is true.
        stopCurrentPlayback()
        
        // Clearing the stop flag lets a session begun within 100 ms of stop() process requests
        // without waiting for the delayed reset.
        isStopping = false
        isProcessingRequest = false
        isTaskEnd = false
        // Unspoken sentences from the previous session are dropped: a first sentence replaces the
        // whole session.
        requestQueue.clear()
        currentSentence = null
        retryCount = 0
        
        // 重置状态
        bufferQueue.clear()
        totalBytesReceived = 0
        totalBytesPlayed = 0
        dataReceiveIntervals.clear()
        averageReceiveInterval = 100L
        
        // 启动播放
        startPlayback()
    }
    
    /**
     * 开始播放
     */
    private fun startPlayback() {
        if (isInitialized) {
            println("[TTSService] startPlayback: 已经初始化，跳过")
            return
        }
        
        println("[TTSService] 开始初始化音频播放器...")
        
        try {
            // Example: if getMinBufferSize returned 3840, the track would get 65536 bytes; only a
            // larger minimum is used as is.
            val bufferSize = maxOf(minBufferSize, MAX_BUFFER_SIZE)
            
            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setSampleRate(SAMPLE_RATE)
                        .setEncoding(AUDIO_FORMAT)
                        .setChannelMask(CHANNEL_CONFIG)
                        .build()
                )
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()
            
            // The track starts empty; in stream mode it plays whatever the loop writes from now
            // on.
            audioTrack?.play()
            
            // Flags are set before the loop starts because the loop only runs while isInitialized
            // is true.
            isInitialized = true
            isPlaying = true
            
            println("[TTSService] 音频播放器启动成功")
            
            // 启动播放循环
            startPlaybackLoop()
            
            // Fires as soon as the track is ready, before any audio has arrived.
            scope.launch(Dispatchers.Main) {
                onPlaybackStarted?.invoke()
            }
            
        } catch (e: Exception) {
            println("[TTSService] 音频播放器启动失败: ${e.message}")
        }
    }
    
    /**
     * 播放循环
     */
    private fun startPlaybackLoop() {
        // Runs on IO because AudioTrack.write on a byte array blocks in stream mode until the
        // chunk fits the track buffer, which paces the loop to playback speed.
        playbackJob = scope.launch(Dispatchers.IO) {
            println("[TTSService] 播放循环启动")
            
            // Ends when the track is released or a stop begins, or when playbackJob is cancelled
            // at a suspension point.
            while (isInitialized && !isStopping) {
                // 处理暂停状态
                if (isPaused) {
                    // While paused, chunks stay queued and are polled again after resume.
                    delay(50)
                    continue
                }
                
                val chunk = bufferQueue.poll()
                
                if (chunk != null) {
                    try {
                        val bytesWritten = audioTrack?.write(chunk, 0, chunk.size) ?: 0
                        
                        // write returns a negative error code on failure, so only positive counts
                        // are added.
                        if (bytesWritten > 0) {
                            totalBytesPlayed += bytesWritten
                        }
                        
                        withContext(Dispatchers.Main) {
                            notifyBufferStatus()
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the loop can end; any other write error
                        // skips that chunk and continues.
                        throw e
                    } catch (e: Exception) {
                        println("[TTSService] 写入音频数据出错: ${e.message}")
                    }
                } else {
                    // 缓冲区空，等待新数据
                    delay(10)
                    
                    // 检查是否播放完毕
                    if (isTaskEnd && requestQueue.isEmpty() && !isProcessingRequest) {
                        // With nothing buffered, the end check repeats every 10 ms once the task
                        // is marked ended and no sentence is queued or streaming.
                        checkPlaybackEnded()
                    }
                }
            }
            
            println("[TTSService] 播放循环结束")
        }
    }
    
    /**
     * 停止当前播放
     */
    private fun stopCurrentPlayback() {
        try {
            playbackJob?.cancel()
            playbackJob = null
            
            audioTrack?.stop()
            audioTrack?.release()
            audioTrack = null
            // Clearing isInitialized lets the next startPlayback build a new track.
            isInitialized = false
            isPlaying = false
            isPaused = false
            
            println("[TTSService] 当前播放已停止")
        } catch (e: Exception) {
            println("[TTSService] 停止播放出错: ${e.message}")
        }
    }
    
    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Only a playing, unpaused track is paused; the loop stops writing meanwhile, so buffered
        // bytes are kept.
        if (isPlaying && !isPaused) {
            audioTrack?.pause()
            isPaused = true
            println("[TTSService] 播放已暂停")
        }
    }
    
    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        if (isPaused) {
            audioTrack?.play()
            isPaused = false
            println("[TTSService] 播放已恢复")
        }
    }
    
    /**
     * 停止播放
     */
    private fun stopPlayback() {
        // A second stop during the 100 ms window is ignored.
        if (isStopping) {
            return
        }
        
        // While this is true, stream callbacks drop chunks, errors and completions, and
        // processNextRequest refuses new work.
        isStopping = true
        println("[TTSService] 开始停止播放...")
        
        // 取消当前协程Job
        currentJob?.cancel()
        currentJob = null
        
        // 停止语音播放
        stopCurrentPlayback()
        
        // 重置状态
        isPlaying = false
        isProcessingRequest = false
        bufferQueue.clear()
        totalBytesReceived = 0
        totalBytesPlayed = 0
        
        // 清空请求队列
        requestQueue.clear()
        currentSentence = null
        
        // 重置停止标志，允许新的播放
        scope.launch(Dispatchers.Main) {
            // Clearing after 100 ms keeps ignoring callbacks from the cancelled stream that arrive
            // in that window.
            delay(100)
            isStopping = false
        }
        
        println("[TTSService] 停止播放完成")
    }
    
    /**
     * 播放一句话
     */
    fun speak(text: String, isFirst: Boolean = true) {
        println("[TTSService] speak called: text=$text, isFirst=$isFirst")
        // speak returns at once; sentences join the queue in the order these coroutines acquire
        // the mutex.
        scope.launch {
            mutex.withLock {
                // 如果是第一句话，开始新会话
                if (isFirst) {
                    // isFirst = true discards the previous session, including sentences not yet
                    // spoken.
                    startNewSession()
                }
                
                // 加入请求队列
                requestQueue.offer(text)
                println("[TTSService] 请求已加入队列，总数: ${requestQueue.size}")
                
                // 处理请求
                processNextRequest()
            }
        }
    }
    
    /**
     * 处理下一个请求
     */
    private suspend fun processNextRequest() {
        // Returns early while a sentence is streaming; handleRequestCompleted calls this again,
        // which is how the queue advances one sentence at a time.
        if (isProcessingRequest || requestQueue.isEmpty() || isStopping) {
            println("[TTSService] processNextRequest: 条件不满足，跳过")
            println("[TTSService] processNextRequest: isProcessingRequest=$isProcessingRequest, requestQueue.isEmpty=${requestQueue.isEmpty()}, isStopping=$isStopping")
            return
        }
        
        isProcessingRequest = true
        // If poll finds the queue empty after all, the gate is released again.
        val sentence = requestQueue.poll() ?: run {
            isProcessingRequest = false
            return
        }
        
        // Kept so handleRequestError can put the failed sentence back at the head of the queue.
        currentSentence = sentence
        println("[TTSService] 开始处理请求: $sentence")
        
        // 根据设置选择使用ElevenLabs或默认TTS
        if (useElevenLabs && elevenLabsApiKey.isNotEmpty()) {
            // The returned Job is kept so startNewSession and stopPlayback can cancel the stream.
            currentJob = TTSApiService.shared.streamTTSPcm(
                text = sentence,
                voiceId = elevenLabsVoiceId,
                apiKey = elevenLabsApiKey,
                onAudioBuffer = { data ->
                    // 检查是否正在停止
                    if (!isStopping) {
                        // Chunks go straight to the playback queue, so the loop can play a
                        // sentence before it has finished streaming.
                        appendData(data)
                    }
                },
                onError = { error ->
                    if (!isStopping) {
                        println("[TTSService] ElevenLabs TTS error: ${error.message}")
                        handleRequestError(error)
                    }
                },
                onComplete = {
                    if (!isStopping) {
                        handleRequestCompleted()
                    }
                }
            )
        } else {
            currentJob = TTSApiService.shared.streamTTS(
                text = sentence,
                onAudioBuffer = { data ->
                    // 检查是否正在停止
                    if (!isStopping) {
                        appendData(data)
                    }
                },
                onError = { error ->
                    if (!isStopping) {
                        println("[TTSService] 默认TTS error: ${error.message}")
                        handleRequestError(error)
                    }
                },
                onComplete = {
                    if (!isStopping) {
                        handleRequestCompleted()
                    }
                }
            )
        }
    }
    
    /**
     * 添加数据到缓冲区（无预缓冲策略）
     */
    private fun appendData(data: ByteArray) {
        // 监控数据接收时间
        val currentTime = System.currentTimeMillis()
        // The first gap of a session is measured from the last chunk of an earlier session or from
        // construction, since lastDataReceiveTime is never reset.
        val interval = currentTime - lastDataReceiveTime
        lastDataReceiveTime = currentTime
        
        dataReceiveIntervals.add(interval)
        // Keeps the window at 10 entries; for example gaps of 80, 120 and 100 ms average to 100
        // ms.
        if (dataReceiveIntervals.size > 10) {
            dataReceiveIntervals.removeAt(0)
        }
        
        averageReceiveInterval = dataReceiveIntervals.average().toLong()
        
        // 直接添加到缓冲区，无需检查预缓冲
        bufferQueue.offer(data)
        totalBytesReceived += data.size
        
        println("[TTSService] 📊 缓冲区: ${bufferQueue.sumOf { it.size }} bytes | 累计接收: $totalBytesReceived bytes | 平均间隔: ${averageReceiveInterval}ms")
        
        // 通知缓冲状态
        scope.launch(Dispatchers.Main) {
            notifyBufferStatus()
        }
    }
    
    /**
     * 处理请求完成
     */
    private fun handleRequestCompleted() {
        // Completion runs under the mutex in a new coroutine so it cannot interleave with speak,
        // stop or a retry.
        scope.launch {
            mutex.withLock {
                // 重置请求状态和重试参数
                isProcessingRequest = false
                // Resetting here gives each sentence its own budget of three retries.
                retryCount = 0
                retryDelay = 1000L
                
                // 如果还有更多请求，继续处理
                if (requestQueue.isNotEmpty() && !isStopping) {
                    // The next sentence's audio queues behind the previous one in bufferQueue, so
                    // sentences play back to back.
                    processNextRequest()
                } else if (requestQueue.isEmpty()) {
                    // 队列空了，检查播放是否结束
                    checkPlaybackEnded()
                }
            }
        }
    }
    
    /**
     * 处理请求错误
     */
    private fun handleRequestError(error: Exception) {
        // A stream cancelled by startNewSession reports its CancellationException here; it is not
        // a failure, so it is neither retried nor completed.
        if (error is CancellationException) return
        
        // 重试逻辑
        if (retryCount < MAX_RETRY_COUNT && isNetworkStable) {
            // retryDelay starts at 1000 ms and doubles each time a retry is scheduled; once
            // retryCount reaches 3, the next failure gives up.
            retryCount++
            println("[TTSService] 网络错误，尝试重试 $retryCount/$MAX_RETRY_COUNT")
            
            // 延迟重试
            scope.launch {
                delay(retryDelay)
                mutex.withLock {
                    // Releasing the gate lets processNextRequest start the re-queued sentence.
                    isProcessingRequest = false
                    // The queue has no add-at-front, so it is rebuilt with the failed sentence
                    // first: with A failing and [B, C] pending it becomes [A, B, C].
                    currentSentence?.let { failed ->
                        val pending = requestQueue.toList()
                        requestQueue.clear()
                        requestQueue.offer(failed)
                        requestQueue.addAll(pending)
                    }
                    processNextRequest()
                }
            }
            retryDelay *= 2 // 指数退避
        } else {
            println("[TTSService] 达到最大重试次数或网络不稳定，停止重试")
            // Giving up skips the failed sentence and continues as though it had completed.
            retryCount = 0
            retryDelay = 1000L
            
            // 即使出错也要处理完成逻辑
            handleRequestCompleted()
        }
    }
    
    /**
     * 检查播放是否结束
     */
    private fun checkPlaybackEnded() {
        // The end is reported only when nothing is buffered, queued or streaming and setTaskEnd
        // has been called.
        val totalBytes = bufferQueue.sumOf { it.size }
        
        if (totalBytes == 0 && !isProcessingRequest && requestQueue.isEmpty() && isTaskEnd) {
            // The end is announced once: the playback loop checks again every 10 ms while the track drains.
            isTaskEnd = false
            scope.launch(Dispatchers.IO) {
                try {
                    // 等待AudioTrack播放完成
                    audioTrack?.let { track ->
                        if (track.playState == AudioTrack.PLAYSTATE_PLAYING) {
                            // Audio already written may still be playing, so the wait is estimated
                            // from the track buffer: frames × 2 gives bytes, divided by 32000
                            // bytes per second. Example: 32768 frames gives 2048 ms, plus 200 ms
                            // margin, 2248 ms.
                            val bufferSizeInFrames = track.bufferSizeInFrames
                            val frameCount = bufferSizeInFrames * 2
                            val durationMs = (frameCount.toFloat() / (SAMPLE_RATE * 2) * 1000).toLong()
                            val waitTime = durationMs + 200
                            println("[TTSService] 等待AudioTrack播放完成，预计等待: ${waitTime}ms")
                            delay(waitTime)
                        }
                    }
                    
                    println("[TTSService] 🎵 播放结束 - 所有数据已播放完成")
                    withContext(Dispatchers.Main) {
                        onPlaybackEnded?.invoke()
                    }
                } catch (e: Exception) {
                    // A failure while waiting still reports the end, so listeners are not left
                    // waiting.
                    println("[TTSService] checkPlaybackEnded error: ${e.message}")
                    withContext(Dispatchers.Main) {
                        onPlaybackEnded?.invoke()
                    }
                }
            }
        }
    }
    
    /**
     * 设置任务结束标志
     */
    fun setTaskEnd() {
        println("[TTSService] setTaskEnd called")
        // Checking right away covers audio that has already finished; otherwise the playback loop
        // or handleRequestCompleted repeats the check later.
        scope.launch {
            mutex.withLock {
                isTaskEnd = true
                checkPlaybackEnded()
            }
        }
    }
    
    /**
     * 获取播放状态统计
     */
    fun getPlaybackStats(): TTSPlaybackStats {
        return TTSPlaybackStats(
            totalReceived = totalBytesReceived,
            totalPlayed = totalBytesPlayed,
            bufferSize = bufferQueue.sumOf { it.size }
        )
    }
    
    /**
     * 通知缓冲状态
     */
    private fun notifyBufferStatus() {
        // Called on the main thread by the playback loop and by appendData.
        val stats = getPlaybackStats()
        onBufferStatus?.invoke(stats.bufferSize, stats.totalPlayed)
        onPlaybackProgress?.invoke(stats.totalPlayed, stats.totalReceived)
    }
    
    /**
     * 获取播放状态描述
     */
    fun getPlaybackStatusDescription(): String {
        val stats = getPlaybackStats()
        val isContinuous = isPlaybackContinuous()
        val networkQuality = _networkQuality.value
        
        return buildString {
            appendLine("播放状态:")
            // Sizes are whole KB by integer division, so 1500 bytes shows as 1 KB.
            appendLine("- 总接收: ${stats.totalReceived / 1024} KB")
            appendLine("- 已播放: ${stats.totalPlayed / 1024} KB")
            appendLine("- 缓冲区: ${stats.bufferSize / 1024} KB")
            appendLine("- 播放连续: ${if (isContinuous) "是" else "否"}")
            appendLine("- 播放中: ${if (isPlaying) "是" else "否"}")
            appendLine("- 已暂停: ${if (isPaused) "是" else "否"}")
            appendLine("- 请求队列: ${requestQueue.size}")
            appendLine("- 网络质量: $networkQuality")
            appendLine("- 平均接收间隔: ${averageReceiveInterval}ms")
        }.trimIndent()
    }
    
    /**
     * 检查播放是否连续
     */
    fun isPlaybackContinuous(): Boolean {
        val bufferSize = bufferQueue.sumOf { it.size }
        // The threshold comes from the current quality grade, and the buffered bytes must strictly
        // exceed it.
        val minBufferSize = _networkQuality.value.getMinBufferSize()
        return bufferSize > minBufferSize
    }
    
    /**
     * 获取网络质量
     */
    fun getNetworkQuality(): NetworkQuality {
        return _networkQuality.value
    }
    
    /**
     * 暂停播放
     */
    fun pause() {
        // Like the other controls, pause waits for the mutex and takes effect asynchronously.
        scope.launch {
            mutex.withLock {
                pausePlayback()
            }
        }
    }
    
    /**
     * 恢复播放
     */
    fun resume() {
        scope.launch {
            mutex.withLock {
                resumePlayback()
            }
        }
    }
    
    /**
     * 停止播放
     */
    fun stop() {
        println("[TTSService] stop called")
        scope.launch {
            mutex.withLock {
                stopPlayback()
            }
        }
    }
    
    /**
     * 清空缓冲区
     */
    fun clearBuffer() {
        // Drops queued audio without the mutex and without changing the counters, so
        // totalBytesReceived can stay above totalBytesPlayed afterwards.
        bufferQueue.clear()
        println("[TTSService] 缓冲区已清空")
    }
    
    /**
     * 配置ElevenLabs
     */
    fun configureElevenLabs(
        apiKey: String,
        voiceId: String = "JBFqnCBsd6RMkjVDRZzb",
        useElevenLabs: Boolean = true
    ) {
        // Applies from the next sentence processNextRequest starts; a stream already running keeps
        // its settings.
        this.elevenLabsApiKey = apiKey
        this.elevenLabsVoiceId = voiceId
        this.useElevenLabs = useElevenLabs
        println("[TTSService] ElevenLabs配置已更新: voiceId=$voiceId, enabled=$useElevenLabs")
    }
    
    /**
     * 清理资源
     */
    fun cleanup() {
        try {
            // The network callback is unregistered first, then stopPlayback runs directly on the
            // calling thread, not under the mutex.
            networkCallback?.let { connectivityManager?.unregisterNetworkCallback(it) }
            stopPlayback()
        } catch (e: Exception) {
            println("[TTSService] cleanup error: ${e.message}")
        }
    }
}
