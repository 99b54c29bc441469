/*
 * Serializable user record; avatar may be null, and phone and phoneRegion default to empty
 * strings.
 */
package com.selvedex.macaron.shared.models

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String,
    val username: String,
    val email: String,
    val avatar: String?,
    val createdAt: String,
    val phone: String = "",
    val phoneRegion: String = ""
)
