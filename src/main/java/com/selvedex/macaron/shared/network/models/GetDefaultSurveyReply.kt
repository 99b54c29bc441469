/*
 * Serializable reply holding an optional list of survey steps.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDefaultSurveyReply(

    @SerialName("step_list")
    val stepList: List<GetDefaultSurveyReplySurveyStep>? = null,
)
