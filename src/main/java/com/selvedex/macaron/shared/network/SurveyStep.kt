/*
 * Serializable survey step holding an id and title, both defaulting to empty strings.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SurveyStep(
    val id: String = "",
    val title: String = ""
)
