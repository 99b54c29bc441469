/*
 * Serializable batch request with a project, a report type and optional tracking, identify and
 * people sections, each null when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatchReportClientTrackingReq(
    val project: String = "",
    @SerialName("report_type")
    val reportType: String = "",
    @SerialName("tracking_list")
    val trackingList: List<BatchReportClientTrackingReqTrackingInfo>? = null,
    val identify: BatchReportClientTrackingReqIdentifyInfo? = null,
    val people: BatchReportClientTrackingReqPeopleInfo? = null,
)
