/*
 * Serializable reply with a single placeholder string, which decodes as empty when the key is
 * missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProjectTaskReply(
    val placeholder: String = "",
)
