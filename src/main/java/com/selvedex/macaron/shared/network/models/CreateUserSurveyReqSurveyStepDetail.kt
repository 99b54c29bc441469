/*
 * Holds a step rank and an option rank as longs, serialized under snake_case keys and defaulting
 * to zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateUserSurveyReqSurveyStepDetail(
    @SerialName("step_rank") val stepRank: Long = 0L,
    @SerialName("option_rank") val optionRank: Long = 0L,
)
