/*
 * Carries an access token and a refresh token, serialized under snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to an empty string, so either key may be missing when decoding.
 */
@Serializable
data class GetAccessTokenReq(
    @SerialName("access_token")
    val accessToken: String = "",
    @SerialName("refresh_token")
    val refreshToken: String = ""
)
