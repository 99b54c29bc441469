/*
 * Serializable record with the same shape, where kotlinx serialization writes distinctId under the
 * JSON key distinct_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BatchReportClientTrackingReqPeopleInfo(
    @SerialName("distinct_id")
    val distinctId: String = "",
    val data: String = ""
)
