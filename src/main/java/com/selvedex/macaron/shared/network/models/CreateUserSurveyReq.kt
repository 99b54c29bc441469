package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Survey request with an optional list of step details under the key step_list; it is null when
 * not given.
 */
@Serializable
data class CreateUserSurveyReq(
    @SerialName("step_list")
    val stepList: List<CreateUserSurveyReqSurveyStepDetail>? = null
)
