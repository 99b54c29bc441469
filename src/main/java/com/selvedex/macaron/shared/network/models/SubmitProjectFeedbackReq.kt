/*
 * Serializable feedback payload of text, rating, image list, email and project instance id; every
 * field has a default, so decoding tolerates missing keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitProjectFeedbackReq(
    val feedback: String = "",
    val rating: Long = 0,
    @SerialName("image_list")
    val imageList: List<String> = emptyList(),
    val email: String = "",
    @SerialName("project_instance_id")
    val projectInstanceId: String = "",
)
