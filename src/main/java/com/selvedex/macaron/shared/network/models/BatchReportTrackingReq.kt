/*
 * Serializable batch tracking request: entries are sent under the JSON key tracking_list, and the
 * list defaults to null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatchReportTrackingReq(
    @SerialName("tracking_list")
    val trackingList: List<BatchReportTrackingReqTrackingInfo>? = null
)
