/*
 * Serializable model whose emailStatus uses the JSON key email_status and decodes as empty when
 * that key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckEmailReply(
    @SerialName("email_status") val emailStatus: String = "",
)
