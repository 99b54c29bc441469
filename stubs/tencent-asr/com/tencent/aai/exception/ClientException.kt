// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.exception

/** A failure on the client side of recognition. */
class ClientException(val code: Int, message: String?) : Exception(message) {
    companion object {
        /** The audio source could not be opened. */
        const val CODE_AUDIO_RECORD_INIT_FAILED = -1
        /** A recognition was started while one is running. */
        const val CODE_ALREADY_RUNNING = -2
        /** The client was created without credentials. */
        const val CODE_NO_CREDENTIALS = -3
    }
}
