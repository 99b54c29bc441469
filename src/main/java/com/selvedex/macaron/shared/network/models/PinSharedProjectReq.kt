/*
 * Serializable request model carrying one project identifier.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps projectId to the serialized key project_id, and its default makes that key
 * optional when decoding.
 */
@Serializable
data class PinSharedProjectReq(
    @SerialName("project_id") val projectId: String = ""
)
