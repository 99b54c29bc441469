/*
 * Asks for one user by id, serialized under the key user_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserReq(
    @SerialName("user_id") val userId: String = "",
)
