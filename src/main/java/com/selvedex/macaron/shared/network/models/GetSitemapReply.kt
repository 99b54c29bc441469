/*
 * Holds the url_list JSON strings; a missing key gives an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSitemapReply(
    @SerialName("url_list")
    val urlList: List<String> = emptyList()
)
