/*
 * Holds a Discord authorization code and redirect URI, serialized under snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscordAuthReq(
    @SerialName("auth_code")
    val authCode: String = "",
    @SerialName("redirect_uri")
    val redirectUri: String = ""
)
