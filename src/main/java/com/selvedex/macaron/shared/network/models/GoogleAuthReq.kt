/*
 * Serializable auth request body whose fields fall back to empty strings when unset.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type uses its own property name as the JSON key.
 */
@Serializable
data class GoogleAuthReq(
    @SerialName("auth_token")
    val authToken: String = "",
    @SerialName("auth_code")
    val authCode: String = "",
    @SerialName("redirect_uri")
    val redirectUri: String = "",
    val type: String = "",
)
