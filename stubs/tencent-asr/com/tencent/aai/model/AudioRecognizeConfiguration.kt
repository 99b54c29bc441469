// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.model

/** Recording options for one recognition. */
class AudioRecognizeConfiguration private constructor(
    private val silentDetectTimeOut: Boolean,
    private val audioFlowSilenceTimeOut: Int,
    private val minVolumeCallbackTime: Int
) {
    class Builder {
        private var silentDetectTimeOut = false
        private var audioFlowSilenceTimeOut = 0
        private var minVolumeCallbackTime = 0

        fun setSilentDetectTimeOut(silentDetectTimeOut: Boolean): Builder = apply { this.silentDetectTimeOut = silentDetectTimeOut }

        fun audioFlowSilenceTimeOut(millis: Int): Builder = apply { audioFlowSilenceTimeOut = millis }

        fun minVolumeCallbackTime(millis: Int): Builder = apply { minVolumeCallbackTime = millis }

        fun build(): AudioRecognizeConfiguration =
            AudioRecognizeConfiguration(silentDetectTimeOut, audioFlowSilenceTimeOut, minVolumeCallbackTime)
    }
}
