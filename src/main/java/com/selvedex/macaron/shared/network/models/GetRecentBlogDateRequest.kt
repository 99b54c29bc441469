/*
 * Request model with one string field that defaults to empty when not set.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetRecentBlogDateRequest(
    val placeholder: String = "",
)
