/*
 * Carries coin records and a total count decoded from snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent list decodes as null rather than empty.
 */
@Serializable
data class GetCoinRecordListSelfReply(
    @SerialName("coin_record_list") val coinRecordList: List<GetCoinRecordListSelfReplyCoinRecord>? = null,
    @SerialName("total") val total: Long = 0L
)
