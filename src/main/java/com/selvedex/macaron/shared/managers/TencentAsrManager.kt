/*
 * Runs manual, button-driven speech recognition on the Tencent Cloud AAI SDK, behind a
 * process-wide singleton. Callers first await ensureValidToken, which fetches temporary
 * credentials through the Voice API and stores them. Then startRecognition rebuilds the AAIClient
 * and request from those credentials and starts recording. SDK listener callbacks hop to the Main
 * dispatcher to update the status and volume StateFlows, to stream partial text through
 * onSpeeching, and to deliver the first final segment through onSpeechDidEnd, which then stops
 * recognition. A random sessionId ties callbacks to one run, and clearing it drops any results
 * that arrive late.
 */
package com.selvedex.macaron.shared.managers

import android.content.Context
import android.util.Log
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Voice
import com.selvedex.macaron.shared.network.models.GetAsrTemporaryTokenReply
import com.selvedex.macaron.shared.network.models.GetAsrTemporaryTokenReq
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.data.AudioRecordDataSource
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 腾讯云 ASR 语音识别管理器
 *
 * 手动识别模式（按钮触发开始/停止）：
 * 前端手动调用 startRecognition() 开始，stopRecognition() 结束
 *
 * 它持有 AAIClient 和 AudioRecognizeRequest 实例
 *
 * 使用方式（单例模式）：
 * ```kotlin
 * // 初始化
 * val asrManager = TencentAsrManager.getInstance(context)
 *
 * // 设置回调
 * asrManager.onSpeechDidEnd = { text, sessionId ->
 *     // 处理最终识别结果
 * }
 *
 * // 监听状态流
 * asrManager.recognizerStatus.collect { status ->
 *     // 处理状态变化
 * }
 *
 * // 手动启动识别（按钮触发）
 * asrManager.startRecognition()
 *
 * // 手动停止识别（按钮触发）
 * asrManager.stopRecognition()
 * ```
 */
class TencentAsrManager private constructor(private val context: Context) {
    
    companion object {
        /**
         * Double-checked locking: the first read skips the lock, and the second read inside
         * synchronized makes sure two racing threads still create only one instance.
         */
        @Volatile
        private var instance: TencentAsrManager? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(context: Context): TencentAsrManager {
            return instance ?: synchronized(this) {
                // The application context is stored, so an Activity passed here is not held. Later
                // calls ignore their context argument.
                instance ?: TencentAsrManager(context.applicationContext).also { instance = it }
            }
        }
        
        /**
         * 获取已初始化的单例实例（必须在 getInstance 之后调用）
         */
        fun getShared(): TencentAsrManager {
            // Throws if getInstance has never run in this process.
            return instance ?: throw IllegalStateException(
                "TencentAsrManager not initialized. Call getInstance(context) first."
            )
        }
    }
    
    /**
     * Built on first use, which is the first token fetch.
     */
    private val voiceAPI: Voice by lazy { Voice(NetworkManager.shared) }
    
    /**
     * SupervisorJob keeps one failed child launch from cancelling the scope for all later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    // 识别状态
    private val _recognizerStatus = MutableStateFlow(RecognizerStatus.IDLE)
    /**
     * Typical cycle: IDLE, then CONNECTING from ensureValidToken or startRecognition, then
     * RECOGNIZING from onStartRecord, then CLOSING from stopRecognition, then IDLE.
     */
    val recognizerStatus: StateFlow<RecognizerStatus> = _recognizerStatus.asStateFlow()

    // 音量级别（分贝值取整）
    private val _volumeLevel = MutableStateFlow(0)
    /**
     * Written from onVoiceDb with the value truncated, so 42.7 dB becomes 42. Reset to 0 on start
     * and on cleanup.
     */
    val volumeLevel: StateFlow<Int> = _volumeLevel.asStateFlow()

    // 当前会话ID
    private var sessionId: String = ""

    // 是否处于语音对话模式
    private val _isVoiceChatOpen = MutableStateFlow(false)
    /**
     * Set true by startRecognition and false by closeRecognition and cleanup. Partial results and
     * checkIfOpenRecognition both depend on it.
     */
    val isVoiceChatOpen: StateFlow<Boolean> = _isVoiceChatOpen.asStateFlow()

    // 语音对话状态（用于判断 canTTS）
    private val _voiceChatStatus = MutableStateFlow(VoiceChatStatus.IDLE)
    /**
     * Read by canTTS. startRecognition sets it to IS_USER_SPEAK.
     */
    val voiceChatStatus: StateFlow<VoiceChatStatus> = _voiceChatStatus.asStateFlow()
    
    // 回调
    /**
     * 语音识别结束回调
     *
     * 当识别出最终结果时调用。
     * 参数：(text: 识别到的文本, sessionId: 会话ID)
     */
    var onSpeechDidEnd: ((String, String) -> Unit)? = null
    /**
     * Receives partial text plus the current sessionId on Main, only while text and sessionId are
     * non-empty and voice chat is open.
     */
    var onSpeeching: ((String, String) -> Unit)? = null
    
    // 腾讯云 ASR 相关
    private var aaiClient: AAIClient? = null
    /**
     * Replaced on every start by initializeAsrClient.
     */
    private var audioRecognizeRequest: AudioRecognizeRequest? = null

    /**
     * Passed to AAIClient as is; this class never assigns any value other than 0.
     */
    private var projectId: Int = 0
    /**
     * Null until the first successful fetch. Each later successful fetch replaces it, and a failed
     * fetch leaves the old value in place.
     */
    private var asrTemporaryInfo: AsrTemporaryInfo? = null
    
    /**
     * 检查是否有有效的临时凭证
     */
    fun hasValidToken(): Boolean {
        // Returns false when no credentials have been fetched yet.
        return asrTemporaryInfo?.isValid() == true
    }
    
    /**
     * 获取临时凭证（必须在 startRecognition 之前调用）
     * 获取前置为 CONNECTING，失败后回到 IDLE。
     */
    suspend fun ensureValidToken(): Boolean {
        // 有有效 token 直接返回 true，不再置 connecting
        if (hasValidToken()) return true

        // 网络请求期间置为 CONNECTING
        withContext(Dispatchers.Main) {
            // Status is written on Main, matching every other writer of this flow.
            _recognizerStatus.value = RecognizerStatus.CONNECTING
        }

        val ok = fetchTemporaryToken()
        if (!ok) {
            // 失败后置为 IDLE
            withContext(Dispatchers.Main) {
                _recognizerStatus.value = RecognizerStatus.IDLE
            }
        }
        // On success the status stays CONNECTING until startRecognition and the SDK's
        // onStartRecord move it on.
        return ok
    }
    
    /**
     * 获取腾讯云 ASR 临时凭证
     */
    suspend fun fetchTemporaryToken(): Boolean = withContext(Dispatchers.IO) {
        // Runs on IO. A thrown exception, a code other than 200 or null data each yield false; the
        // null-data case logs nothing.
        try {
            val response = voiceAPI.GetAsrTemporaryToken(GetAsrTemporaryTokenReq())
            if (response.code == 200) {
                val data = response.data as GetAsrTemporaryTokenReply?
                if (data != null) {
                    // Copies the reply fields into the local credential holder used by
                    // initializeAsrClient.
                    asrTemporaryInfo = AsrTemporaryInfo(
                        tmpSecretId = data.tmpSecretId,
                        tmpSecretKey = data.tmpSecretKey,
                        token = data.token,
                        expiredTimestampAt = data.expiredTimestampAt,
                        appId = data.appId
                    )
                    true
                } else {
                    false
                }
            } else {
                Log.e("TencentAsrManager : ${javaClass.simpleName}", "获取ASR临时凭证失败: code=${response.code}, message=${response.message}")
                false
            }
        } catch (e: Exception) {
            Log.e("TencentAsrManager : ${javaClass.simpleName}", "获取ASR临时凭证异常: ${e.message}")
            false
        }
    }
    
    /**
     * 获取引擎类型（根据应用语言映射；未知语言回退到系统语言）
     */
    private fun getEngineTypeFromLanguage(): String {
        val currentLanguageCode = StringManager.getCurrentLanguageSetting()
        // Matching is by prefix, so "zh-Hant" gives "16k_zh" and "en_US" gives "16k_en". Any other
        // setting uses the device locale's language, for example "nl" gives "16k_nl".
        return when {
            currentLanguageCode.startsWith("zh") -> "16k_zh"
            currentLanguageCode.startsWith("en") -> "16k_en"
            currentLanguageCode.startsWith("ja") -> "16k_ja"
            currentLanguageCode.startsWith("ko") -> "16k_ko"
            currentLanguageCode.startsWith("es") -> "16k_es"
            currentLanguageCode.startsWith("fr") -> "16k_fr"
            currentLanguageCode.startsWith("de") -> "16k_de"
            currentLanguageCode.startsWith("it") -> "16k_it"
            currentLanguageCode.startsWith("pt") -> "16k_pt"
            currentLanguageCode.startsWith("ru") -> "16k_ru"
            else -> {
                // 回退到系统语言
                val locale = Locale.getDefault().language
                "16k_$locale"
            }
        }
    }
    
    /**
     * 创建识别结果监听器
     */
    private fun createResultListener(): AudioRecognizeResultListener {
        // A fresh listener is created per start. Every callback launches on Main, so sessionId and
        // the flows are touched only there.
        return object : AudioRecognizeResultListener {
            override fun onSliceSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                resultSeq: Int
            ) {
                // 实时部分结果，只做持续预览
                result?.let { realtimeResult ->
                val text = realtimeResult.text ?: ""
                // The text is captured before the launch. The conditions are checked when the Main
                // task runs, so a session closed in between drops the slice.
                scope.launch(Dispatchers.Main) {
                    if (text.isNotEmpty() && sessionId.isNotEmpty() && _isVoiceChatOpen.value) {
                        onSpeeching?.invoke(text, sessionId)
                    }
                }
                }
            }

            override fun onSegmentSuccess(
                request: AudioRecognizeRequest?,
                result: AudioRecognizeResult?,
                resultSeq: Int
            ) {
                result?.let { segmentResult ->
                    val text = segmentResult.text ?: ""
                    scope.launch(Dispatchers.Main) {
                        // Only the first non-empty final segment of a session ends it, because
                        // sessionId is cleared right after.
                        if (text.isNotEmpty() && sessionId.isNotEmpty()) {
                            // The id is copied before clearing, so the callback gets it while
                            // later segments see an empty sessionId and are ignored.
                            val finishedSessionId = sessionId

                            // 重置 sessionId
                            sessionId = ""

                            onSpeechDidEnd?.invoke(text, finishedSessionId)
                            // stopRecognition acts only if the status is still RECOGNIZING.
                            stopRecognition()
                        }
                    }
                }
            }

            /**
             * Normal completion returns the status to IDLE.
             */
            override fun onSuccess(request: AudioRecognizeRequest?, response: String?) {
                scope.launch(Dispatchers.Main) {
                    _recognizerStatus.value = RecognizerStatus.IDLE
                }
            }

            override fun onFailure(
                request: AudioRecognizeRequest?,
                clientMessage: ClientException?,
                serverMessage: ServerException?,
                response: String?
            ) {
                // 不自动重试。
                scope.launch(Dispatchers.Main) {
                    _recognizerStatus.value = RecognizerStatus.IDLE
                    // The message is chosen in order: client exception, then server exception,
                    // then raw response, then a fixed fallback.
                    val failure = clientMessage?.message ?: serverMessage?.message ?: response ?: "Unknown error"
                    Log.e("识别失败: $failure : ${javaClass.simpleName}", "TencentAsrManager")
                }
            }
        }
    }
    
    /**
     * 创建识别状态监听器
     */
    private fun createStateListener(): AudioRecognizeStateListener {
        return object : AudioRecognizeStateListener {
            override fun onStartRecord(request: AudioRecognizeRequest?) {
                scope.launch(Dispatchers.Main) {
                    // RECOGNIZING is the only status in which stopRecognition does anything.
                    _recognizerStatus.value = RecognizerStatus.RECOGNIZING
                }
            }

            override fun onStopRecord(request: AudioRecognizeRequest?) {
                scope.launch(Dispatchers.Main) {
                    _recognizerStatus.value = RecognizerStatus.IDLE
                }
            }

            override fun onVoiceDb(db: Float) {
                scope.launch(Dispatchers.Main) {
                    // Fractional dB is dropped by toInt truncation, for example -3.9 becomes -3.
                    _volumeLevel.value = db.toInt()
                }
            }

            override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {
                // No need to handle
            }

            override fun onNextAudioData(audioDatas: ShortArray?, readBufferLength: Int) {
                // No need to handle
            }

            override fun onSilentDetectTimeOut() {
                // No need to handle
            }
        }
    }
    
    /**
     * 初始化 ASR 客户端和请求（每次识别前重新初始化，确保使用最新的临时凭证）
     */
    private fun initializeAsrClient() {
        // Throws when credentials are missing or appId is not numeric. The error is logged and
        // rethrown, so startRecognition's catch resets the status to IDLE.
        try {
            val info = asrTemporaryInfo
            if (info == null) {
                throw IllegalStateException("临时凭证为空，请先调用 ensureValidToken()")
            }
            
            // 获取引擎类型
            val engineModelType = getEngineTypeFromLanguage()
            
            // 解析 appId
            val appIdInt = info.appId.toIntOrNull()
                ?: throw IllegalStateException("无效的 appId: ${info.appId}")
            
            // 初始化腾讯云ASR客户端（先结束上一个客户端的识别）
            aaiClient?.cancelAudioRecognize()
            // The previous client's recognition was cancelled just above. A new client is built on
            // every start so it uses the latest credentials.
            aaiClient = AAIClient(
                context, // 传入Application Context
                appIdInt,
                projectId,
                info.tmpSecretId,
                info.tmpSecretKey,
                info.token
            )
            
            // 配置识别请求（使用 AudioRecordDataSource）
            audioRecognizeRequest = AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(AudioRecordDataSource(false))
                .setEngineModelType(engineModelType)
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .build()
        } catch (e: Exception) {
            Log.e("初始化ASR客户端失败: ${e.message} : ${javaClass.simpleName}", "TencentAsrManager")
            throw e
        }
    }
    
    /**
     * 开始识别
     */
    fun startRecognition() {
        // All setup runs on IO. No token is fetched here, so without a prior successful
        // ensureValidToken this logs and returns with the status unchanged.
        scope.launch(Dispatchers.IO) {
            try {
                // 检查临时凭证
                if (!hasValidToken()) {
                    Log.e("TencentAsrManager : ${javaClass.simpleName}", "临时凭证无效，无法启动语音识别")
                    return@launch
                }
                
                // 更新状态为连接中
                scope.launch(Dispatchers.Main) {
                    // This Main task is queued and not awaited: it sets CONNECTING, zero volume,
                    // an open chat, the IS_USER_SPEAK status and a new UUID sessionId,
                    // independently of the client setup below.
                    _recognizerStatus.value = RecognizerStatus.CONNECTING
                    _volumeLevel.value = 0
                    
                    // 设置语音对话模式为打开（手动识别模式）
                    _isVoiceChatOpen.value = true

                    // 切换为用户说话状态
                    switchVoiceChatStatus(VoiceChatStatus.IS_USER_SPEAK)

                    // 生成新的 SessionId
                    sessionId = UUID.randomUUID().toString()
                }

                // 创建识别配置
                val recognizeConfiguration = AudioRecognizeConfiguration.Builder()
                    .setSilentDetectTimeOut(false)  // 不开启静音检测
                    .audioFlowSilenceTimeOut(5000)  // 5 秒静音超时
                    .minVolumeCallbackTime(80)      // 音量回调间隔
                    .build()

                // 初始化ASR客户端和请求（使用最新的临时凭证）
                initializeAsrClient()
                
                // 启动语音识别
                aaiClient?.startAudioRecognize(
                    audioRecognizeRequest,
                    createResultListener(),
                    createStateListener(),
                    recognizeConfiguration
                )
                
            } catch (e: Exception) {
                // Any failure from setup or from the SDK start call lands here and returns the
                // status to IDLE.
                Log.e("TencentAsrManager : ${javaClass.simpleName}", "启动识别失败: ${e.message}")
                
                scope.launch(Dispatchers.Main) {
                    _recognizerStatus.value = RecognizerStatus.IDLE
                }
            }
        }
    }
    
    /**
     * 停止识别
     */
    fun stopRecognition() {
        // Calls made while CONNECTING, CLOSING or IDLE do nothing.
        scope.launch(Dispatchers.IO) {
            try {
                // 只有当前正在识别时才停止；其它状态下为空操作。
                if (_recognizerStatus.value != RecognizerStatus.RECOGNIZING) return@launch

                // CLOSING is queued before the SDK stop call and IDLE is queued after it, so
                // observers see both, in that order.
                scope.launch(Dispatchers.Main) {
                    // 置为 CLOSING，表示识别收尾。
                    _recognizerStatus.value = RecognizerStatus.CLOSING
                }

                aaiClient?.stopAudioRecognize()
                
                // 回到 IDLE 并清空 sessionId
                scope.launch(Dispatchers.Main) {
                    _recognizerStatus.value = RecognizerStatus.IDLE
                    // Clearing the id means any final segment that arrives after the stop is
                    // ignored.
                    sessionId = ""
                }

            } catch (e: Exception) {
                Log.e("停止识别失败: ${e.message} : ${javaClass.simpleName}", "TencentAsrManager")
            }
        }
    }

    /**
     * 供外部直接设置语音对话当前状态。
     */
    fun switchVoiceChatStatus(status: VoiceChatStatus) {
        // Writes directly on the caller's thread, with no dispatcher switch.
        _voiceChatStatus.value = status
    }

    /**
     * 只有"正在语音对话 AND AI 正在说话"才给出 true。
     */
    fun canTTS(): Boolean =
        _isVoiceChatOpen.value && _voiceChatStatus.value == VoiceChatStatus.IS_AI_SPEAK

    /**
     * 闭合语音识别
     *
     * 等价于：`isVoiceChatOpen = false; stopRecognition(); sessionId = ""`
     */
    fun closeRecognition() {
        // The flag is cleared first, so partial results stop at once. stopRecognition then runs
        // asynchronously, while sessionId is cleared right away on the caller's thread.
        _isVoiceChatOpen.value = false
        stopRecognition()
        sessionId = ""
    }

    /**
     * 按需开启识别。
     *
     * 只检查 isVoiceChatOpen。
     */
    fun checkIfOpenRecognition() {
        // Only the voice-chat flag is checked. Token validity and current status are left to
        // startRecognition.
        if (!_isVoiceChatOpen.value) return
        scope.launch(Dispatchers.IO) {
            // startRecognition launches its own IO task, so this launch only adds a hop.
            startRecognition()
        }
    }
    
    /**
     * 清理资源
     */
    fun cleanup() {
        // Runs synchronously and cancels rather than stops. Credentials and voiceChatStatus are
        // kept, so hasValidToken returns what it did before.
        try {
            aaiClient?.cancelAudioRecognize()
            aaiClient = null

            audioRecognizeRequest = null

            sessionId = ""
            _isVoiceChatOpen.value = false
            _recognizerStatus.value = RecognizerStatus.IDLE
            _volumeLevel.value = 0

        } catch (e: Exception) {
            Log.e("清理资源失败: ${e.message} : ${javaClass.simpleName}", "TencentAsrManager")
        }
    }
}
