/*
 * Serializable user record; userId is read from and written to the user_id key.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PeopleInfo(
    @SerialName("user_id")
    val userId: String = "",
    val properties: String = "",
)
