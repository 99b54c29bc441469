/*
 * Decodes a template-project reply; an absent is_coin_enough decodes as false and an absent
 * project_id as empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateProjectFromTemplateReply(
    @SerialName("is_coin_enough") val isCoinEnough: Boolean = false,
    @SerialName("project_id") val projectId: String = "",
)
