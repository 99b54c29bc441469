/*
 * Serializable model whose only field, placeholder, defaults to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GenIMUserSigRequest(val placeholder: String = "")
