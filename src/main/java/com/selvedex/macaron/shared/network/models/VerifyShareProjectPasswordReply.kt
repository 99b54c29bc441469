/*
 * Serializable reply with two flags, is_password_valid and is_project_deleted; each defaults to
 * false when absent from the decoded JSON.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyShareProjectPasswordReply(
    @SerialName("is_password_valid")
    val isPasswordValid: Boolean = false,
    @SerialName("is_project_deleted")
    val isProjectDeleted: Boolean = false,
)
