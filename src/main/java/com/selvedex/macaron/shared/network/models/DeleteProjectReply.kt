/*
 * Serializable reply body with a single placeholder string field that has a default value.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class DeleteProjectReply(
    val placeholder: String = "",
)
