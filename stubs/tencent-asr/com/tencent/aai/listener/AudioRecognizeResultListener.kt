// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.listener

import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

/** Recognition results: partial slices, finished segments, then success or failure. */
interface AudioRecognizeResultListener {
    fun onSliceSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, order: Int)

    fun onSegmentSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, order: Int)

    fun onSuccess(request: AudioRecognizeRequest?, result: String?)

    fun onFailure(
        request: AudioRecognizeRequest?,
        clientException: ClientException?,
        serverException: ServerException?,
        response: String?
    )
}
