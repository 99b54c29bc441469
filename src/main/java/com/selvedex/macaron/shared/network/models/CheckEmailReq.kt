/*
 * Serializable model with one email string that defaults to empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class CheckEmailReq(
    val email: String = "",
)
