/*
 * Serializable holder with one defaulted string field, so decoding accepts input without it.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TestCardNotificationReq(
    val placeholder: String = "",
)
