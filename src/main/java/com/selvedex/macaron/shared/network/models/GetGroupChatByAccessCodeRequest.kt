/*
 * Carries a single access code, serialized under the JSON key access_code.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatByAccessCodeRequest(
    @SerialName("access_code")
    val accessCode: String = "",
)
