/*
 * Pairs a user id from the "user_id" key with traits held as a single string.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentifyInfo(
    @SerialName("user_id") val userId: String = "",
    val traits: String = ""
)
