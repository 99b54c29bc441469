/*
 * Holds the reply to an Android update check, which kotlinx.serialization reads from snake_case
 * JSON keys into camelCase properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that lacks a key still decodes; for example, a
 * missing can_update gives canUpdate = false.
 */
@Serializable
data class GetAndroidUpdateReply(
    @SerialName("request_origin") val requestOrigin: String = "",
    @SerialName("current_version") val currentVersion: String = "",
    @SerialName("can_update") val canUpdate: Boolean = false,
    @SerialName("latest_version") val latestVersion: String = "",
    @SerialName("is_remind") val isRemind: Boolean = false,
    @SerialName("download_url") val downloadUrl: String = "",
)
