/*
 * Serializable reply holding a verification error message and an error code.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys absent from the JSON decode to empty strings through the defaults.
 */
@Serializable
data class UpdateUserPhoneReply(
    @SerialName("verification_error_message") val verificationErrorMessage: String = "",
    @SerialName("error_code") val errorCode: String = "",
)
