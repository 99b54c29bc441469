/*
 * Models one coin record entry for kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing JSON keys fall back to the empty or zero defaults.
 */
@Serializable
data class GetCoinRecordListSelfReplyCoinRecord(
    @SerialName("coin_record_id") val coinRecordId: String = "",
    val name: String = "",
    @SerialName("change_amount") val changeAmount: Long = 0L,
    @SerialName("change_type") val changeType: String = "",
    @SerialName("created_timestamp_at") val createdTimestampAt: Long = 0L
)
