/*
 * Serializable request body holding one user ID, sent under the JSON key user_id, which defaults
 * to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDestructionReq(
    @SerialName("user_id")
    val userId: String = "",
)
