/*
 * Serializable request holding one defaulted placeholder field, so an instance can be built
 * without constructor arguments.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetWebProjectTemplateRecommendationReq(
    val placeholder: String = "",
)
