package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * Tool list request
 */
@Serializable
data class GetToolListRequest(
    val placeholder: String = ""
)
