/*
 * Request body whose only field has a default, so it can be built without arguments.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetChatSelfRequest(
    val placeholder: String = ""
)
