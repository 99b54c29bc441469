// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.audio.data

import com.tencent.aai.exception.ClientException

/** Source of 16 kHz mono 16-bit PCM audio for a recognition request; the client starts, reads and stops it. */
interface PcmAudioDataSource {
    /** Opens the source; throws when it can't record. */
    @Throws(ClientException::class)
    fun start()

    /** Reads up to [length] samples into [audioPcmData]; returns the number read, or a negative value on failure. */
    fun read(audioPcmData: ShortArray, length: Int): Int

    fun stop()

    /** Largest number of samples the client asks for in one read. */
    fun maxLengthOnceRead(): Int
}
