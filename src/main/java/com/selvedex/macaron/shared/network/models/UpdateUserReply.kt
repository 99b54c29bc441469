/*
 * Reply to a user update; checkInfo is null when the JSON omits check_info.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserReply(
    @SerialName("check_info")
    val checkInfo: UpdateUserReplyCheckInfo? = null
)
