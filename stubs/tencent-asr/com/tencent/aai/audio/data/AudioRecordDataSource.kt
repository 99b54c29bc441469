// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.audio.data

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.tencent.aai.exception.ClientException

/**
 * Microphone audio source: an [AudioRecord] at 16 kHz, mono, 16-bit. Reads are paced to the sample rate, as a
 * microphone delivers them (an emulated AudioRecord may hand samples over faster). isSaveAudioRecordFiles says
 * whether the SDK would keep the recorded audio; the stand-in keeps none.
 */
class AudioRecordDataSource(private val isSaveAudioRecordFiles: Boolean) : PcmAudioDataSource {
    private var audioRecord: AudioRecord? = null
    private var startedAt = 0L
    private var samplesRead = 0L

    override fun start() {
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = try {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                maxOf(minBuffer, READ_LENGTH * 2 * 4)
            )
        } catch (e: Exception) {
            throw ClientException(ClientException.CODE_AUDIO_RECORD_INIT_FAILED, "AudioRecord init failed: ${e.message}")
        }
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            throw ClientException(ClientException.CODE_AUDIO_RECORD_INIT_FAILED, "AudioRecord init failed")
        }
        record.startRecording()
        audioRecord = record
        startedAt = System.nanoTime()
        samplesRead = 0
    }

    override fun read(audioPcmData: ShortArray, length: Int): Int {
        val record = audioRecord ?: return -1
        val n = record.read(audioPcmData, 0, minOf(length, audioPcmData.size))
        if (n > 0) {
            samplesRead += n
            val dueMillis = samplesRead * 1000 / SAMPLE_RATE - (System.nanoTime() - startedAt) / 1_000_000
            if (dueMillis > 0) Thread.sleep(dueMillis)
        }
        return n
    }

    override fun stop() {
        audioRecord?.let {
            runCatching { it.stop() }
            it.release()
        }
        audioRecord = null
    }

    override fun maxLengthOnceRead(): Int = READ_LENGTH

    private companion object {
        const val SAMPLE_RATE = 16000
        const val READ_LENGTH = 640   // 40 ms
    }
}
