/*
 * Serializable request carrying a year and a month, each defaulting to zero when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetBlogCalendarRequest(
    val year: Long = 0L,
    val month: Long = 0L,
)
