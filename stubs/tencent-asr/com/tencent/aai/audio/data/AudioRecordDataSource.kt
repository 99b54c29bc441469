// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.audio.data

/** Microphone audio source; isSaveAudioRecordFiles says whether the SDK would keep the recorded audio. */
class AudioRecordDataSource(private val isSaveAudioRecordFiles: Boolean) : PcmAudioDataSource
