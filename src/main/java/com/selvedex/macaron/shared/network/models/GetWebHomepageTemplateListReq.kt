package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * Left at its default, placeholder is omitted on encoding unless the Json instance sets
 * encodeDefaults.
 */
@Serializable
data class GetWebHomepageTemplateListReq(
    // Empty request, but need a serializable data class
    val placeholder: String = ""
)
