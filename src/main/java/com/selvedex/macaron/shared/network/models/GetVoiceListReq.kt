/*
 * Serializable request carrying one language string, which defaults to empty when not given.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetVoiceListReq (
    val language: String = "",
)
