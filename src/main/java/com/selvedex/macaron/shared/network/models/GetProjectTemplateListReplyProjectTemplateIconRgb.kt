/*
 * Serializable holder of Long fields r, g and b, where any absent key decodes as zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateListReplyProjectTemplateIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L,
)
