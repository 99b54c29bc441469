/*
 * Serializable request body holding a project id, serialized as project_id, and a password.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyShareProjectPasswordReq(
    @SerialName("project_id")
    val projectId: String = "",

    val password: String = ""
)
