/*
 * Paging request body with page and page_size, both defaulting to zero when omitted.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCoinRecordListSelfReq(
    val page: Long = 0L,
    @SerialName("page_size") val pageSize: Long = 0L
)
