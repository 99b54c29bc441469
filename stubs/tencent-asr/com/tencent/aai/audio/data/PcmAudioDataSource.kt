// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.audio.data

/** Source of PCM audio for a recognition request. */
interface PcmAudioDataSource
