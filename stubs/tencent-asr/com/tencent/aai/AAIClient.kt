// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai

import android.content.Context
import com.tencent.aai.exception.ClientException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Recognition client. Like the SDK it records on its own thread: it starts the request's audio source, reads it
 * in chunks (onNextAudioData), reports the level (onVoiceDb / onVoiceVolume, at most every minVolumeCallbackTime
 * ms) and, with voice activity detection on (needvad = 1), cuts the audio into speech segments at pauses of
 * [SEGMENT_PAUSE_MS]. Each segment is reported as a slice and then as a finished segment; stopping ends with
 * onStopRecord and onSuccess (the whole text). Tencent's recognition service can't be had, so the words of each
 * segment are taken from [transcript] (one sentence per segment, in order; none left: the segment has no text).
 */
class AAIClient(
    private val context: Context?,
    private val appId: Int,
    private val projectId: Int,
    private val secretId: String?,
    private val secretKey: String?,
    private val token: String?
) {
    companion object {
        /** What the speaker says, sentence by sentence: the stand-in for the recognition service's answers. */
        @JvmField
        val transcript = ConcurrentLinkedQueue<String>()

        /** Samples whose RMS is above this count as speech. */
        private const val SPEECH_RMS = 500.0
        private const val SEGMENT_PAUSE_MS = 600
        private const val SAMPLE_RATE = 16000

        /** The device has one microphone: the recording on it, which a new recording ends and waits for. */
        @Volatile private var onMicrophone: Recording? = null
    }

    /** One recording: its worker reads until this recording is stopped, whatever is started after it. */
    private class Recording {
        @Volatile var running = true
        @Volatile var cancelled = false
        var worker: Thread? = null
    }

    private var recording: Recording? = null

    fun startAudioRecognize(
        request: AudioRecognizeRequest?,
        resultListener: AudioRecognizeResultListener?,
        stateListener: AudioRecognizeStateListener?,
        configuration: AudioRecognizeConfiguration?
    ) {
        val failure = when {
            recording?.running == true -> ClientException(ClientException.CODE_ALREADY_RUNNING, "a recognition is already running")
            secretId.isNullOrEmpty() || secretKey.isNullOrEmpty() -> ClientException(ClientException.CODE_NO_CREDENTIALS, "no credentials")
            request?.pcmAudioDataSource == null -> ClientException(ClientException.CODE_AUDIO_RECORD_INIT_FAILED, "no audio source")
            else -> null
        }
        if (failure != null) {
            resultListener?.onFailure(request, failure, null, null)
            return
        }
        val source = request!!.pcmAudioDataSource!!
        val config = configuration ?: AudioRecognizeConfiguration.Builder().build()
        val earlier = onMicrophone?.also { it.running = false }
        val current = Recording().also { recording = it; onMicrophone = it }
        current.worker = Thread({
            earlier?.worker?.join()
            try {
                source.start()
            } catch (e: ClientException) {
                current.running = false
                resultListener?.onFailure(request, e, null, null)
                return@Thread
            }
            stateListener?.onStartRecord(request)
            val buffer = ShortArray(source.maxLengthOnceRead())
            val recognised = StringBuilder()
            var order = 0
            var speechMs = 0L
            var pauseMs = 0L
            var silenceMs = 0L
            var sinceVolumeMs = Long.MAX_VALUE / 2
            while (current.running) {
                val n = source.read(buffer, buffer.size)
                if (n < 0) break
                if (n == 0) continue
                stateListener?.onNextAudioData(buffer, n)
                var sum = 0.0
                for (i in 0 until n) sum += buffer[i].toDouble() * buffer[i]
                val rms = sqrt(sum / n)
                val chunkMs = n * 1000L / SAMPLE_RATE
                sinceVolumeMs += chunkMs
                if (sinceVolumeMs >= config.minVolumeCallbackTime) {
                    sinceVolumeMs = 0
                    val db = if (rms < 1.0) 0f else (20 * log10(rms)).toFloat()
                    stateListener?.onVoiceDb(db)
                    stateListener?.onVoiceVolume(request, (db * 100 / 90).toInt().coerceIn(0, 100))
                }
                if (rms >= SPEECH_RMS) {
                    speechMs += chunkMs
                    pauseMs = 0
                    silenceMs = 0
                } else {
                    silenceMs += chunkMs
                    if (speechMs > 0) pauseMs += chunkMs
                }
                if (request.needvad == 1 && speechMs > 0 && pauseMs >= SEGMENT_PAUSE_MS) {
                    val text = transcript.poll().orEmpty()
                    val result = AudioRecognizeResult(text)
                    resultListener?.onSliceSuccess(request, result, order)
                    resultListener?.onSegmentSuccess(request, result, order)
                    recognised.append(text)
                    order++
                    speechMs = 0
                    pauseMs = 0
                }
                if (config.silentDetectTimeOut && silenceMs >= config.audioFlowSilenceTimeOut) {
                    stateListener?.onSilentDetectTimeOut()
                    break
                }
            }
            current.running = false
            source.stop()
            stateListener?.onStopRecord(request)
            if (!current.cancelled) resultListener?.onSuccess(request, recognised.toString())
        }, "aai-recognize").apply { isDaemon = true }
        current.worker?.start()
    }

    /** Ends the recording; the rest is reported as usual (onStopRecord, onSuccess). False when nothing runs. */
    fun stopAudioRecognize(): Boolean {
        val wasRunning = recording?.running == true
        recording?.running = false
        return wasRunning
    }

    /** Ends the recording without a final result. False when nothing runs. */
    fun cancelAudioRecognize(): Boolean {
        val wasRunning = recording?.running == true
        recording?.cancelled = true
        recording?.running = false
        return wasRunning
    }
}
