/*
 * Serializable reply with one string field, empty when the payload omits it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class BatchReportClientTrackingReply(
    val placeholder: String = ""
)
