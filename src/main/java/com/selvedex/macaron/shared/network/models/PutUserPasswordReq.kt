/*
 * Holds old and new passwords for serialization under snake_case keys, each defaulting to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PutUserPasswordReq(
    @SerialName("old_password")
    val oldPassword: String = "",
    @SerialName("new_password")
    val newPassword: String = ""
)
