/*
 * Serializable record pointing to a resource; image and url default to null when omitted.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class ReferencedResource(
    val id: String,
    val name: String,
    val image: String? = null,
    val type: ResourceType,
    val url: String? = null,
)
