/*
 * Holds one survey step with its rank, title and options, decoded from snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing option_list stays null, unlike the zero and empty-string defaults.
 */
@Serializable
data class GetDefaultSurveyReplySurveyStep(
    @SerialName("step_rank")
    val stepRank: Long = 0,
    @SerialName("step_title")
    val stepTitle: String = "",
    @SerialName("option_list")
    val optionList: List<GetDefaultSurveyReplySurveyOption>? = null,
)
