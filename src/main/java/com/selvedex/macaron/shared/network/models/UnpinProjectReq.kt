/*
 * Serializable holder carrying projectId under the key project_id; its default lets decoding omit
 * the key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnpinProjectReq(
    @SerialName("project_id") val projectId: String = "",
)
