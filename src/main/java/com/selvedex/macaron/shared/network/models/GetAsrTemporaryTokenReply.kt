/*
 * Holds a temporary credential reply decoded with kotlinx.serialization, mapping snake_case JSON
 * keys onto these properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty strings or zero instead of failing.
 */
@Serializable
data class GetAsrTemporaryTokenReply(
    @SerialName("tmp_secret_id")
    val tmpSecretId: String = "",
    @SerialName("tmp_secret_key")
    val tmpSecretKey: String = "",
    val token: String = "",
    @SerialName("expired_timestamp_at")
    val expiredTimestampAt: Long = 0L,
    @SerialName("app_id")
    val appId: String = "",
)
