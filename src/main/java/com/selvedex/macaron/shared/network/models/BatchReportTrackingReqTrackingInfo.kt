/*
 * One entry of a batch tracking request; any omitted field decodes as an empty string, or as 0 for
 * the timestamp.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class BatchReportTrackingReqTrackingInfo(
    val action: String = "",
    val context: String = "",
    val timestamp: Long = 0,
    val level: String = ""
)
