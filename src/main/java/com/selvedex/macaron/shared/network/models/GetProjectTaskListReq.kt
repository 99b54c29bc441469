/*
 * Serializable request that sends a container secret key under JSON key container_secret_key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTaskListReq(
    @SerialName("container_secret_key")
    val containerSecretKey: String = ""
)
