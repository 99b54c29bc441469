/*
 * Serializable reply holding one string field, which decodes to empty when the key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SetLanguageReply(
    val placeholder: String = "",
)
