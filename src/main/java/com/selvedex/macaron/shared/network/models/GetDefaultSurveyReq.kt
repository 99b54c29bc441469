/*
 * Serializable request with a single lang field, which defaults when omitted.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetDefaultSurveyReq(
    val lang: String = "",
)
