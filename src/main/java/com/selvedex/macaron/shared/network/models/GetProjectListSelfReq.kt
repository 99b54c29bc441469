/*
 * Serializable request holding page and pageSize, both defaulting to zero; pageSize travels as
 * page_size.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectListSelfReq(
    val page: Long = 0L,
    @SerialName("page_size")
    val pageSize: Long = 0L,
)
