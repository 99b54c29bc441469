/*
 * Serializable reply holding only a placeholder string, which decodes as empty when the key is
 * missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProjectTemplateToActiveInstanceReply(
    val placeholder: String = "",
)
