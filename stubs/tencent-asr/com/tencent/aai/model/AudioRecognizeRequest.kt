// Stand-in for the Tencent Cloud ASR SDK (com.tencent.aai), which needs native libraries and Tencent's server. Only the members the app calls.
package com.tencent.aai.model

import com.tencent.aai.audio.data.PcmAudioDataSource

/** What to recognise and how. */
class AudioRecognizeRequest private constructor(
    val pcmAudioDataSource: PcmAudioDataSource?,
    val engineModelType: String?,
    private val filterDirty: Int,
    private val filterModal: Int,
    private val filterPunc: Int,
    private val convertNumMode: Int,
    val needvad: Int
) {
    class Builder {
        private var pcmAudioDataSource: PcmAudioDataSource? = null
        private var engineModelType: String? = null
        private var filterDirty = 0
        private var filterModal = 0
        private var filterPunc = 0
        private var convertNumMode = 0
        private var needvad = 0

        fun pcmAudioDataSource(source: PcmAudioDataSource?): Builder = apply { pcmAudioDataSource = source }

        fun setEngineModelType(engineModelType: String?): Builder = apply { this.engineModelType = engineModelType }

        fun setFilterDirty(filterDirty: Int): Builder = apply { this.filterDirty = filterDirty }

        fun setFilterModal(filterModal: Int): Builder = apply { this.filterModal = filterModal }

        fun setFilterPunc(filterPunc: Int): Builder = apply { this.filterPunc = filterPunc }

        fun setConvert_num_mode(convertNumMode: Int): Builder = apply { this.convertNumMode = convertNumMode }

        fun setNeedvad(needvad: Int): Builder = apply { this.needvad = needvad }

        fun build(): AudioRecognizeRequest = AudioRecognizeRequest(
            pcmAudioDataSource, engineModelType, filterDirty, filterModal, filterPunc, convertNumMode, needvad
        )
    }
}
