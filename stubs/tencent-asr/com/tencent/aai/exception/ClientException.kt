// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.exception

/** A failure on the client side of recognition. */
class ClientException(private val code: Int, message: String?) : Exception(message) {
    companion object {
        /** Code used by the stand-in: the SDK is not available. */
        const val CODE_SDK_UNAVAILABLE = -1
    }
}
