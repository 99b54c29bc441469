// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai

import android.content.Context
import com.tencent.aai.exception.ClientException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest

/**
 * Recognition client. Without the real SDK there is no recognition service, so every start is
 * reported to the result listener as a client failure; nothing is recorded and no text is produced.
 */
class AAIClient(
    private val context: Context?,
    private val appId: Int,
    private val projectId: Int,
    private val secretId: String?,
    private val secretKey: String?,
    private val token: String?
) {
    fun startAudioRecognize(
        request: AudioRecognizeRequest?,
        resultListener: AudioRecognizeResultListener?,
        stateListener: AudioRecognizeStateListener?,
        configuration: AudioRecognizeConfiguration?
    ) {
        resultListener?.onFailure(
            request,
            ClientException(ClientException.CODE_SDK_UNAVAILABLE, "Tencent ASR SDK is not available in this build"),
            null,
            null
        )
    }

    /** Nothing is being recorded, so there is nothing to stop. */
    fun stopAudioRecognize(): Boolean = false

    /** Nothing is being recorded, so there is nothing to cancel. */
    fun cancelAudioRecognize(): Boolean = false
}
