/*
 * Serializable request holding one language string, which is empty when the key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SetLanguageReq(
    val language: String = "",
)
