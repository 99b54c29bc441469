/*
 * Reply model whose only field, placeholder, is serialized under its own name.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class AddUserLoginDeviceReply(
    val placeholder: String = "",
)
