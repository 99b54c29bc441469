// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.listener

import com.tencent.aai.model.AudioRecognizeRequest

/** Recording state callbacks. */
interface AudioRecognizeStateListener {
    fun onStartRecord(request: AudioRecognizeRequest?)

    fun onStopRecord(request: AudioRecognizeRequest?)

    fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int)

    fun onVoiceDb(db: Float)

    fun onNextAudioData(audioDatas: ShortArray?, readBufferLength: Int)

    fun onSilentDetectTimeOut()
}
