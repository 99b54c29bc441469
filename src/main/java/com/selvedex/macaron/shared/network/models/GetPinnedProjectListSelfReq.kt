/*
 * Serializable request model whose only field, sent as "placeholder", defaults to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPinnedProjectListSelfReq(
    @SerialName("placeholder")
    val placeholder: String = "",
)
