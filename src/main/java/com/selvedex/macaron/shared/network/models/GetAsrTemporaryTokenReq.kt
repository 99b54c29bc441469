/*
 * Request body for the temporary token call, carrying one defaulted field.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetAsrTemporaryTokenReq(
    val placeholder: String = "",
)
