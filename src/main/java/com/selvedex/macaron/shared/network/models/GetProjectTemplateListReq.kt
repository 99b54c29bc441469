/*
 * Serializable paging parameters where pageSize maps to the JSON key page_size and both values
 * default to zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateListReq(
    val page: Long = 0L,
    @SerialName("page_size")
    val pageSize: Long = 0L,
)
