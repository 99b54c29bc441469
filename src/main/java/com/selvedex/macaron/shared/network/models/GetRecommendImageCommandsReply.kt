/*
 * Carries a list of image command strings read from JSON key command_list, empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRecommendImageCommandsReply(
    @SerialName("command_list")
    val commandList: List<String> = emptyList()
)
