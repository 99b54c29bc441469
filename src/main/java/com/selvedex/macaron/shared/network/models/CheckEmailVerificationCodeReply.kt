/*
 * Serializable model with a single placeholder string that defaults to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CheckEmailVerificationCodeReply(
    val placeholder: String = "",
)
