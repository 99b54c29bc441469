/*
 * A serializable RGB triple used as GiftProjectInfo's optional icon colour; the components are
 * plain ints with no range check.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class IconRgb(
    val r: Int,
    val g: Int,
    val b: Int
)
