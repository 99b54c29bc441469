/*
 * Serializable auth request carrying a token and code under snake_case keys, both defaulting to
 * empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppleAuthReq(
    @SerialName("auth_token")
    val authToken: String = "",
    @SerialName("auth_code")
    val authCode: String = ""
)
