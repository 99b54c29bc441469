// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.model

/** Recording options for one recognition. */
class AudioRecognizeConfiguration private constructor(
    /** Whether the recognition ends after [audioFlowSilenceTimeOut] ms without speech. */
    val silentDetectTimeOut: Boolean,
    val audioFlowSilenceTimeOut: Int,
    /** Shortest interval, in ms, between two volume callbacks. */
    val minVolumeCallbackTime: Int
) {
    class Builder {
        private var silentDetectTimeOut = true
        private var audioFlowSilenceTimeOut = 5000
        private var minVolumeCallbackTime = 80

        fun setSilentDetectTimeOut(silentDetectTimeOut: Boolean): Builder = apply { this.silentDetectTimeOut = silentDetectTimeOut }

        fun audioFlowSilenceTimeOut(millis: Int): Builder = apply { audioFlowSilenceTimeOut = millis }

        fun minVolumeCallbackTime(millis: Int): Builder = apply { minVolumeCallbackTime = millis }

        fun build(): AudioRecognizeConfiguration =
            AudioRecognizeConfiguration(silentDetectTimeOut, audioFlowSilenceTimeOut, minVolumeCallbackTime)
    }
}
