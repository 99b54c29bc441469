/*
 * Serializable request model carrying one placeholder string with a default value.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetArticleGroupReq(
    val placeholder: String = "",
)
