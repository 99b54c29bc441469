package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * An icon's red, green and blue channels; absent keys decode to 0.
 */
@Serializable
data class GetWebFirstLevelTemplateListReplyIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L,
)
