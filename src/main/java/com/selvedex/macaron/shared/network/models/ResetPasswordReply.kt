/*
 * Serializable reply type with one placeholder field, which may be absent when decoded.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordReply(val placeholder: String = "")
