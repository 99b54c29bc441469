/*
 * Serializable temporary user session request; its only field, placeholder, defaults to empty
 * text.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class TemporaryUserSessionReq(
    val placeholder: String = ""
)
