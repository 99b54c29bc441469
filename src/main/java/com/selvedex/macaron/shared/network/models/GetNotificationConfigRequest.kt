/*
 * Request body for fetching notification config, with properties mapped to snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so callers may pass only the fields they know.
 */
@Serializable
data class GetNotificationConfigRequest(
    @SerialName("feature_check_version_number") val featureCheckVersionNumber: Long = 0,
    @SerialName("playbook_check_version_number") val playbookCheckVersionNumber: Long = 0,
    @SerialName("device_type") val deviceType: String = "",
)
