/*
 * Serializable batch tracking reply holding one string, which decodes as empty when the field is
 * missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class BatchReportTrackingReply(
    val placeholder: String = ""
)
