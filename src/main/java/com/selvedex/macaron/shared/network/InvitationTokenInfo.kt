/*
 * Records an invitation token, its "created_at" value as a Long, and a used flag that defaults to
 * false.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvitationTokenInfo(
    val token: String = "",
    @SerialName("created_at") val createdAt: Long = 0,
    val used: Boolean = false
)
