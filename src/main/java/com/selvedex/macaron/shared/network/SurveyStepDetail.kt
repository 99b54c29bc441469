/*
 * Serializable id-and-question pair; missing fields decode to empty strings through their
 * defaults.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SurveyStepDetail(
    val id: String = "",
    val question: String = ""
)
