/*
 * Holds one survey option, decoded by kotlinx.serialization from snake_case JSON keys such as
 * option_rank.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field has a default, so absent keys decode to zero or an empty string instead of failing.
 */
@Serializable
data class GetDefaultSurveyReplySurveyOption(
    @SerialName("option_rank")
    val optionRank: Long = 0,
    @SerialName("option_value")
    val optionValue: String = "",
    @SerialName("option_color")
    val optionColor: String = "",
    @SerialName("option_degree")
    val optionDegree: String = "",
)
