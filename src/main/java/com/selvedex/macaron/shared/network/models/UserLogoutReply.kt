/*
 * Serializable reply with one string field; its empty default lets a body without that field
 * decode.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class UserLogoutReply(val placeholder: String = "")
