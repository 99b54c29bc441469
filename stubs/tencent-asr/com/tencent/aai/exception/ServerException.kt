// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.exception

/** A failure reported by the recognition server. */
class ServerException(private val code: Int, message: String?) : Exception(message)
