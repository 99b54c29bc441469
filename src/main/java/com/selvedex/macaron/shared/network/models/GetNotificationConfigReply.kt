/*
 * Reply pairing feature and playbook configs of one shared type.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let either key be absent when decoding.
 */
@Serializable
data class GetNotificationConfigReply(
    @SerialName("feature_config")
    val featureConfig: GetNotificationConfigReplyConfig? = null,
    @SerialName("playbook_config")
    val playbookConfig: GetNotificationConfigReplyConfig? = null
)
