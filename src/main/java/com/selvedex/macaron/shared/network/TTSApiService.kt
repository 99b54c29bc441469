/*
 * Turns text into speech audio by posting it to a TTS endpoint and handing the streamed response
 * to callbacks in fixed-size byte chunks. Each public call launches a coroutine on a shared IO
 * scope and returns its Job. The coroutine builds an unexecuted HttpStatement, runs it, checks the
 * HTTP status, and reads the body channel into 4096-byte chunks for onAudioBuffer. Two request
 * builders share the same execution and chunking path: one for the app's own backend, which
 * carries auth and client headers, and one for the ElevenLabs endpoint, which carries an API key.
 */
package com.selvedex.macaron.shared.network

import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.environment.EnvironmentManager
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.utils.Utils
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsChannel
import kotlinx.serialization.encodeToString
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * TTS API Service
 * Provides streaming TTS functionality
 */
class TTSApiService(
    private val networkManager: NetworkManager
) {
    /**
     * Request body for the backend TTS route; property names are used as the JSON keys exactly as
     * written.
     */
    @Serializable
    data class TTSRequest(
        val text: String,
        val output_format: String = "pcm_16000"
    )

    /**
     * Request body for the ElevenLabs stream call; snake_case names serve directly as JSON keys.
     */
    @Serializable
    data class ElevenLabsTTSRequest(
        val text: String,
        val model_id: String = "eleven_multilingual_v2",
        val voice_settings: VoiceSettings = VoiceSettings()
    )

    /**
     * Nested voice tuning block inside ElevenLabsTTSRequest.
     */
    @Serializable
    data class VoiceSettings(
        val stability: Float = 0.5f,
        val similarity_boost: Float = 0.5f
    )

    /**
     * Shared serializer; in this class it is used only to encode request bodies with
     * encodeToString.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val environmentManager = EnvironmentManager.shared
    /**
     * SupervisorJob keeps one failed or cancelled stream from cancelling the scope's other
     * streams, and Dispatchers.IO keeps the blocking-style reads off the caller's thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Create ElevenLabs TTS streaming request
     */
    private suspend fun createElevenLabsStreamingRequest(
        url: String,
        text: String,
        apiKey: String
    ): HttpStatement {
        val client = networkManager.getClient(SessionType.STREAMING)
        
        val requestBuilder = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            header("xi-api-key", apiKey)
            
            // The API key is sent in a header, not in the body, so only text and the default
            // settings form the body.
            val requestBody = ElevenLabsTTSRequest(text = text)
            setBody(json.encodeToString(requestBody))
        }

        // Building an HttpStatement sends nothing yet; the request runs only when
        // performTTSStreamingRequest calls execute.
        return HttpStatement(requestBuilder, client)
    }

    /**
     * Create TTS streaming request
     */
    private suspend fun createTTSStreamingRequest(
        url: String,
        text: String
    ): HttpStatement {
        val client = networkManager.getClient(SessionType.STREAMING)
        
        val requestBuilder = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            
            // Headers are added inside apply so they land on this builder before the body is set.
            setupTTSHeaders(this)
            
            val requestBody = TTSRequest(text = text, output_format = "pcm_16000")
            val bodyJson = json.encodeToString(requestBody)
            setBody(bodyJson)
        }

        return HttpStatement(requestBuilder, client)
    }

    /**
     * Perform streaming TTS request
     */
    private suspend fun performTTSStreamingRequest(
        statement: HttpStatement,
        onAudioBuffer: (ByteArray) -> Unit,
        onError: (Exception) -> Unit,
        onComplete: () -> Unit
    ) {
        try {
            // execute with a block keeps the response open only while the block runs, so the body
            // channel has to be fully read inside it.
            statement.execute { response ->
                val statusCode = response.status.value
                // A non-2xx status throws here and reaches the outer catch, so onError gets it and
                // onComplete is not called.
                if (statusCode !in 200..299) {
                    throw Exception("HTTP $statusCode: ${response.status.description}")
                }

                println("[TTSApiService] Response status: $statusCode")

                val responseChannel = response.bodyAsChannel()
                // Errors from reading the stream go to onError through this inner catch;
                // onComplete runs only after every chunk has been delivered.
                try {
                    processTTSStreamingResponse(responseChannel, onAudioBuffer)
                    
                    onComplete()
                } catch (e: Exception) {
                    onError(e)
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Process TTS streaming response
     */
    private suspend fun processTTSStreamingResponse(
        channel: ByteReadChannel,
        onAudioBuffer: (ByteArray) -> Unit
    ) {
        // Bytes collect in a fixed buffer until it is full. For example, reads of 3000 and then
        // 2000 bytes: the second read is capped at 1096, the buffer reaches 4096 and is emitted,
        // and the next read starts a fresh buffer.
        var buffer = ByteArray(DEFAULT_CHUNK_SIZE)
        var bufferSize = 0
        var dataReceived = false

        try {
            while (!channel.isClosedForRead) {
                // ensureActive throws CancellationException when the Job is cancelled, which ends
                // the loop through the catch below.
                if (!currentCoroutineContext().isActive) {
                    println("[TTSApiService] Coroutine cancelled, stopping stream")
                    currentCoroutineContext().ensureActive()
                }

                // Reads start at offset bufferSize and are limited to the space still free, so
                // bufferSize can never pass DEFAULT_CHUNK_SIZE.
                val bytesRead = channel.readAvailable(
                    buffer,
                    bufferSize,
                    buffer.size - bufferSize
                )

                if (bytesRead > 0) {
                    bufferSize += bytesRead

                    if (bufferSize >= DEFAULT_CHUNK_SIZE) {
                        // A copy is sent and a new buffer is allocated, so the callback may keep
                        // the array without it being overwritten later.
                        val dataToSend = buffer.copyOf(bufferSize)
                        println("[TTSApiService] Sending audio buffer: ${dataToSend.size} bytes")
                        onAudioBuffer(dataToSend)
                        buffer = ByteArray(DEFAULT_CHUNK_SIZE)
                        bufferSize = 0
                        dataReceived = true
                    } else {
                        dataReceived = true
                    }
                } else if (bytesRead < 0) {
                    // A negative count means the channel has hit end of stream.
                    break
                }
            }

            // Flushes a final partial chunk, e.g. the last 1200 bytes of a 9392-byte body after
            // two full 4096-byte chunks.
            if (bufferSize > 0) {
                val dataToSend = buffer.copyOf(bufferSize)
                println("[TTSApiService] Sending remaining audio buffer: ${dataToSend.size} bytes")
                onAudioBuffer(dataToSend)
            }

            // An empty 2xx body is treated as an error, so the caller gets onError instead of
            // onComplete.
            if (!dataReceived) {
                throw Exception("No audio data received")
            }
            println("[TTSApiService] Stream completed successfully")
        } catch (e: Exception) {
            println("[TTSApiService] Error processing stream: ${e.message}")
            // Rethrown so performTTSStreamingRequest routes it to onError; this catch only adds a
            // log line.
            throw e
        }
    }

    /**
     * Setup TTS request headers
     */
    private suspend fun setupTTSHeaders(builder: HttpRequestBuilder) {
        builder.contentType(ContentType.Application.Json)
        builder.accept(ContentType.Application.OctetStream)
        
        // Add authentication token if available
        val token = AuthManager.shared.getAuthToken()
        // The Authorization header is added only when a token exists, and the token is sent as
        // returned, with no prefix added.
        token?.let {
            builder.header("Authorization", it)
        }
        
        // Add basic headers
        builder.header("User-Agent", AppVersion.userAgent)
        
        // Request-Origin headers
        if (AppVersion.isChinaInland()) {
            builder.header("Request-Origin", "Android-cn")
        } else {
            builder.header("Request-Origin", "Android")
        }
        
        builder.header("Request-Version", AppVersion.requestVersion)
        
        // Locale and region
        builder.header("Locale-Language", StringManager.getCurrentLocaleValue())
        builder.header("Time-Zone", Utils.timeZone)
        builder.header("Client-Region", Utils.regionCode)
    }

    /**
     * Stream TTS audio
     */
    fun streamTTS(
        text: String,
        onAudioBuffer: (ByteArray) -> Unit,
        onError: (Exception) -> Unit,
        onComplete: () -> Unit = {}
    ): Job {
        // The returned Job lets the caller cancel the stream, and the cancellation check in
        // processTTSStreamingResponse stops reading on the next loop pass.
        return scope.launch {
            try {
                // The base URL is read at every call, so a change of environment applies to the
                // next stream.
                val url = "${environmentManager.currentAPIBaseURL}/macaron/tts"
                println("[TTSApiService] streamTTS: url=$url, text=${text.take(50)}...")
                val statement = createTTSStreamingRequest(url, text)
                performTTSStreamingRequest(statement, onAudioBuffer, onError, onComplete)
            } catch (e: Exception) {
                println("[TTSApiService] streamTTS error: ${e.message}")
                onError(e)
            }
        }
    }

    /**
     * Stream TTS audio (PCM output)
     */
    fun streamTTSPcm(
        text: String,
        voiceId: String = DEFAULT_ELEVENLABS_VOICE_ID,
        apiKey: String,
        onAudioBuffer: (ByteArray) -> Unit,
        onError: (Exception) -> Unit,
        onComplete: () -> Unit = {}
    ): Job {
        return scope.launch {
            try {
                // voiceId goes into the path as given, and the query asks for 16 kHz PCM output.
                val url = "https://api.elevenlabs.io/v1/text-to-speech/$voiceId/stream?output_format=pcm_16000"
                println("[TTSApiService] streamTTSPcm: voiceId=$voiceId, text=${text.take(50)}...")
                val statement = createElevenLabsStreamingRequest(url, text, apiKey)
                performTTSStreamingRequest(statement, onAudioBuffer, onError, onComplete)
            } catch (e: Exception) {
                println("[TTSApiService] streamTTSPcm error: ${e.message}")
                onError(e)
            }
        }
    }

    companion object {
        /**
         * Serves as both the buffer capacity and the emit threshold for audio chunks.
         */
        private const val DEFAULT_CHUNK_SIZE = 4096
        private const val DEFAULT_ELEVENLABS_VOICE_ID = "JBFqnCBsd6RMkjVDRZzb"
        
        /**
         * Process-wide instance bound to the shared NetworkManager.
         */
        val shared: TTSApiService = TTSApiService(NetworkManager.shared)
    }
}
