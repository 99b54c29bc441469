/*
 * Serializable request whose sole field is a defaulted placeholder, shaped like GetUserSelfReq.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserSettingSelfReq(
    val placeholder: String = ""
)
