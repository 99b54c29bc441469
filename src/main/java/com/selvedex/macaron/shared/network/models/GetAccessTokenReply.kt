/*
 * Serializable model reading an access token from the key access_token, defaulting to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAccessTokenReply(
    @SerialName("access_token") val accessToken: String = "",
)
