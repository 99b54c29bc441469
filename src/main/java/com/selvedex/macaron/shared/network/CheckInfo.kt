package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * Status and message of a check on the account.
 */
@Serializable
data class CheckInfo(
    val status: String = "",
    val message: String = "",
)
