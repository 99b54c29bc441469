/*
 * Serializable record holding a distinct_id, an event and a data string, each defaulting to empty,
 * so missing JSON keys still decode.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatchReportClientTrackingReqTrackingInfo(
    @SerialName("distinct_id")
    val distinctId: String = "",
    val event: String = "",
    val data: String = ""
)
