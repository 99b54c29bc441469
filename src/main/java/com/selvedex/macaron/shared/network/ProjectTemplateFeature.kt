/*
 * Serializable feature entry with id and name, both defaulting to empty strings.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ProjectTemplateFeature(
    val id: String = "",
    val name: String = "",
)
