/*
 * Serializable user-update request; both fields default to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserReq(
    val nickname: String = "",
    val avatar: String = ""
)
