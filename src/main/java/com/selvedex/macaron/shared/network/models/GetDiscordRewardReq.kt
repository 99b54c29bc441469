/*
 * Serializable request whose one field has a default, so it needs no arguments.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetDiscordRewardReq(
    val placeholder: String = "",
)
